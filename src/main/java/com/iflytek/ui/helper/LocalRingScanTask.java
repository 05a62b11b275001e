package com.iflytek.ui.helper;

/**
 * Scans the ring folder for the rings the user downloaded (see CacheCallbackWrapper), under the
 * name the downloaded-rings page uses.
 */
public class LocalRingScanTask extends CacheCallbackWrapper {

    /** The result of the scan. */
    public interface OnScanListener extends AudioScanListener {
    }

    /** Told the result; set to null to drop a scan's result. */
    public volatile AudioScanListener mListener;

    public volatile boolean mCanceled;

    public LocalRingScanTask(OnScanListener listener) {
        super(listener);
        mListener = listener;
    }

    @Override
    protected AudioScanListener listener() {
        return mListener;
    }

    @Override
    protected boolean isCancelled() {
        return mCanceled;
    }
}
