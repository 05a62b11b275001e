/*
 * Runs when a ring download ends and acts on the fragment's shared state. It first clears the
 * adapter's download state, then checks the file. A missing file shows a failure toast. With
 * pendingSetColorRing set and a downloadingItem, it opens a SetLocalRingDialog on the file and
 * keeps it as contactSelectDialog; otherwise it reports the path through onRingDownloadSuccess.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ringitemdownload.RingItemDownloader;

import java.io.File;

/**
 * The download of a ring ended: a ring to be set opens the dialog that sets it (ringtone, SMS,
 * alarm, contact); a ring only downloaded is announced. A failed download is told.
 */
class DownloadFinishRunnable implements Runnable {

    private final RecommendTabFragmentV6 fragment;
    private final RingItemDownloader downloader;
    private final File file;

    DownloadFinishRunnable(RecommendTabFragmentV6 fragment, RingItemDownloader downloader, File file) {
        this.fragment = fragment;
        this.downloader = downloader;
        this.file = file;
    }

    @Override
    public void run() {
        // A null or finishing activity ends the run before anything is touched, so the download
        // state and downloadingItem stay as they were.
        if (fragment.mActivity == null || fragment.mActivity.isFinishing()) {
            return;
        }
        if (fragment.adapter != null) {
            fragment.adapter.setDownloadState(0);
            fragment.adapter.notifyDataSetChanged();
        }
        // Both a null file and one that does not exist count as failure. This return comes before
        // downloadingItem is cleared, so a failure leaves it set.
        if (file == null || !file.exists()) {
            fragment.toast(R.string.download_failed);
            return;
        }
        if (fragment.pendingSetColorRing && fragment.downloadingItem != null) {
            SetLocalRingDialog dialog = new SetLocalRingDialog(fragment.mActivity, fragment, fragment.downloadingItem,
                    file.getAbsolutePath(), file.getName(), fragment.mHandler, fragment);
            // Only a failed set is passed back to the fragment; success and cancel are ignored
            // here.
            dialog.resultListener = new SetRingResultListener() {
                @Override
                public void onSetSuccess(int type) {
                }

                @Override
                public void onCancelSet() {
                }

                @Override
                public void onSetFailed(int type) {
                    RecommendTabFragmentV6.onSetLocalRingFailed(fragment, type);
                }
            };
            fragment.contactSelectDialog = dialog;
            dialog.show();
        } else {
            RecommendTabFragmentV6.onRingDownloadSuccess(fragment, file.getAbsolutePath());
        }
        fragment.downloadingItem = null;
    }
}
