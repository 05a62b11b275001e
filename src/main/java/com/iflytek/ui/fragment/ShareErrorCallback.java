/*
 * Clears the cached voice path, closes the wait dialog and then shows a fixed toast. The errorCode
 * argument has no effect on what happens.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ShareErrorListener;

/**
 * The star's voice could not be shared: the voice is made again next time.
 */
class ShareErrorCallback implements ShareErrorListener {

    private final StarZoneFragment fragment;

    ShareErrorCallback(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareError(int errorCode) {
        fragment.mCurTTSCacheFilePath = "";
        fragment.dismissWaitDialog();
        fragment.toast("分享失败，稍后再试");
    }
}
