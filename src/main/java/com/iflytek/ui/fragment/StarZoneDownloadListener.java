/*
 * Subclasses supply only getFileName and getRing, and all other behaviour is shared, from the
 * completion check to the error messages. Every callback that shows something posts its work
 * through fragment.runOnUiThread, so toasts and the dialog are always created on the UI thread
 * whichever thread reports the event. Start and progress callbacks are empty, so no progress is
 * shown from here.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebMusicItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * A download of the star zone (its voice made from the user's text, or a ring of its list): when
 * it is there, the dialog that sets it (ringtone, SMS, alarm, contact) opens; a failure is told.
 */
abstract class StarZoneDownloadListener implements DownloadInfoListener {

    final StarZoneFragment fragment;

    StarZoneDownloadListener(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    /** The file downloaded, and the ring it is. */
    abstract String getFileName();

    /**
     * Returns null when the download is not a ring from the list; onDownloadCompleted then uses
     * the dialog constructor that takes no RingResItem.
     */
    abstract com.iflytek.http.protocol.queryringreslist.RingResItem getRing();

    @Override
    public void onDownloadStarted(WebMusicItem item) {
    }

    @Override
    public void onProgress(WebMusicItem item) {
    }

    @Override
    public void onDownloadCompleted() {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The file name is read when the posted Runnable runs, not when the download
                // reports completion, so it reflects the fragment's state at that later moment.
                String fileName = getFileName();
                String path = StoragePathHelper.getInstance().getDownloadDir() + fileName;
                // Three conditions lead to the same "set failed" toast: no file name, no file at
                // the path, or no activity to host the dialog. Example: a null name turns the path
                // into the download directory followed by "null", but the null check stops it
                // first.
                if (fileName == null || !new File(path).exists() || fragment.mActivity == null) {
                    fragment.toast(R.string.set_failed);
                    return;
                }
                com.iflytek.http.protocol.queryringreslist.RingResItem ring = getRing();
                // With a ring, the constructor takes the RingResItem; without one, it gets two
                // nulls in its place, which is the case for TtsDownloadListener.
                SetLocalRingDialog dialog = ring != null
                        ? new SetLocalRingDialog(fragment.mActivity, fragment, 102, ring, path, fileName,
                                fragment.mHandler, fragment)
                        : new SetLocalRingDialog(fragment.mActivity, fragment, 102, null, null, path, fileName,
                                fragment.mHandler, fragment);
                // Only a failure reacts, by passing the failed set type to the fragment's hint;
                // success and cancel do nothing.
                dialog.resultListener = new SetRingResultListener() {
                    @Override
                    public void onSetSuccess(int type) {
                    }

                    @Override
                    public void onCancelSet() {
                    }

                    @Override
                    public void onSetFailed(int type) {
                        fragment.hintSetLocalRingFaild(type);
                    }
                };
                // Stored on the fragment before show(), replacing any earlier dialog reference it
                // held.
                fragment.mSetLocalRingDlg = dialog;
                dialog.show();
            }
        });
    }

    private void failed(final int resId) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.toast(resId);
            }
        });
    }

    @Override
    public void onError(boolean isRingHasDeleted) {
        // isRingHasDeleted true shows the busy message, and false shows the network message.
        failed(isRingHasDeleted ? R.string.system_busy : R.string.network_disable_please_check_it);
    }

    @Override
    public void onSdcardSpaceError() {
        failed(R.string.sd_no_storage_tips);
    }

    @Override
    public void onSdcardInvalid() {
        failed(R.string.please_check_sd);
    }
}
