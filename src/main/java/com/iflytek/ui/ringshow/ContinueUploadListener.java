/*
 * Answers the prompt shown while an earlier ring-show upload is still failed. OK drops the old
 * task and starts this page's release; Cancel retries the old task and closes the page after
 * stopping its playback.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;

/**
 * 上一个秀上传失败时：“放弃上一个，上传本次”删掉旧任务再发布本次；“继续上传”重试旧任务并关闭本页。
 */
final class ContinueUploadListener implements ConfirmListener {

    private final ReleaseRingShowActivity activity;

    ContinueUploadListener(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        // The old task is removed before tryRelease so that this page's release starts with it
        // gone.
        ReleaseRingShowHelper.getInstance().removeTask();
        activity.tryRelease();
    }

    @Override
    public void onClickCancel() {
        ReleaseRingShowHelper.getInstance().retryTask();
        // Playback is stopped before finish, so leaving the page does not leave the ring playing.
        activity.stopOwnPlayback();
        activity.finish();
    }
}
