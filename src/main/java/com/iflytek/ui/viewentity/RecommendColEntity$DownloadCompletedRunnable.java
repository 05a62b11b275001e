/*
 * Finishes a ring download on the recommend page. It resets the ring adapter to status 0 at full
 * progress, builds the saved file's path, then branches on mOnlyDown. A plain download is counted,
 * checked and announced, while a set-ring download opens SetLocalRingDialog with a result
 * listener. It reads mMusicItem, mCurPlayRingResItem and mDownloadItem straight from the entity.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.RingStat;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;

import java.io.File;

class RecommendColEntity$DownloadCompletedRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$DownloadCompletedRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Runs after a download completes and does nothing without a music item. It shows full
     * progress and builds the file path from the ring directory.
     */
    public void run() {
        if (this.entity.mMusicItem != null) {
            this.entity.mRingAdapter.setStatus(0);
            this.entity.mRingAdapter.setProgress(100, 100);
            this.entity.mRingAdapter.notifyDataSetChanged();
            String fileName = this.entity.mMusicItem.getFileName();
            // Run init before getRingPath so the ring directory is resolved.
            StoragePathHelper.init();
            // Unlike the friends-dynamic task, the path here comes from getRingPath, not
            // getRingDir.
            String path = StoragePathHelper.getRingPath() + fileName;
            // In download-only mode this updates the count, shows a toast, checks the file, marks
            // the app for refresh and lights the new-message indicator on the home tab.
            if (this.entity.mOnlyDown) {
                // The count update and the RingStat event both use mCurPlayRingResItem, while the
                // dialog branch uses mDownloadItem.
                this.entity.updateDownloadTimes(this.entity.mCurPlayRingResItem);
                this.entity.toast(R.string.download_success_tips);
                new DownloadChecker().check(this.entity.mActivity, path);
                AppStateManager.getInstance().needRefresh = true;
                // The indicator is lit only when the activity is a HomeTabFragmentActivity; other
                // activities skip that step.
                if (this.entity.mActivity instanceof HomeTabFragmentActivity) {
                    ((HomeTabFragmentActivity) this.entity.mActivity).showNewMsgIndicator(true);
                }
                // This event is recorded only in download-only mode; the dialog branch records
                // none here.
                this.entity.analyseRingEvt(this.entity.mCurPlayRingResItem, RingStat.OPT_DOWNLOAD_COMPLETE);
            }
            else {
                // Otherwise it opens the set-ring dialog, but only when the downloaded file exists
                // on disk. A missing file is only logged.
                File file = new File(path);
                if (file.exists()) {
                    this.entity.mSetLocalRingDlg = new SetLocalRingDialog(this.entity.mActivity, null, 103, this.entity.mDownloadItem, path, fileName, 
                        this.entity.mUIHandler, this.entity);
                    // The result listener is attached after construction and before show, so it is
                    // in place before the dialog can report anything.
                    this.entity.mSetLocalRingDlg.resultListener = new RecommendColEntity$SetLocalRingResultListener(this);
                    this.entity.mSetLocalRingDlg.show();
                }
                else {
                    LogUtils.e("ringdev", "\u4e0d\u5e94\u8be5\u5230\u8fd9\u91cc\uff0c\u8fd9\u662f\u4e00\u4e2aBUG");
                }
            }
        }
    }
}
