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

class RecommendColEntity$20 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$20(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Runs after a download completes and does nothing without a music item. It shows full
     * progress and builds the file path from the ring directory.
     */
    public void run() {
        if (this.this$0.mMusicItem != null) {
            this.this$0.mRingAdapter.setStatus(0);
            this.this$0.mRingAdapter.setProgress(100, 100);
            this.this$0.mRingAdapter.notifyDataSetChanged();
            String fileName = this.this$0.mMusicItem.getFileName();
            // Run init before getRingPath so the ring directory is resolved.
            StoragePathHelper.init();
            String path = StoragePathHelper.getRingPath() + fileName;
            // In download-only mode this updates the count, shows a toast, checks the file, marks
            // the app for refresh and lights the new-message indicator on the home tab.
            if (this.this$0.mOnlyDown) {
                this.this$0.updateDownloadTimes(this.this$0.mCurPlayRingResItem);
                this.this$0.toast(R.string.download_success_tips);
                new DownloadChecker().check(this.this$0.mActivity, path);
                AppStateManager.getInstance().needRefresh = true;
                if (this.this$0.mActivity instanceof HomeTabFragmentActivity) {
                    ((HomeTabFragmentActivity) this.this$0.mActivity).showNewMsgIndicator(true);
                }
                this.this$0.analyseRingEvt(this.this$0.mCurPlayRingResItem, RingStat.OPT_DOWNLOAD_COMPLETE);
            }
            else {
                // Otherwise it opens the set-ring dialog, but only when the downloaded file exists
                // on disk. A missing file is only logged.
                File file = new File(path);
                if (file.exists()) {
                    this.this$0.mSetLocalRingDlg = new SetLocalRingDialog(this.this$0.mActivity, null, 103, this.this$0.mDownloadItem, path, fileName, 
                        this.this$0.mUIHandler, this.this$0);
                    this.this$0.mSetLocalRingDlg.resultListener = new RecommendColEntity$20$1(this);
                    this.this$0.mSetLocalRingDlg.show();
                }
                else {
                    LogUtils.e("ringdev", "\u4e0d\u5e94\u8be5\u5230\u8fd9\u91cc\uff0c\u8fd9\u662f\u4e00\u4e2aBUG");
                }
            }
        }
    }
}
