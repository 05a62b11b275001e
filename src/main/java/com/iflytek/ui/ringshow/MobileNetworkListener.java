/*
 * Handler for the mobile network warning. OK does nothing; only the cancel-side button, which
 * carries "continue upload" here, calls finishRelease.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * “您正在使用手机网络，是否继续”：“继续上传”（右键）才发布。
 */
final class MobileNetworkListener implements ConfirmListener {

    private final ReleaseRingShowActivity activity;

    MobileNetworkListener(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
    }

    @Override
    public void onClickCancel() {
        activity.finishRelease();
    }
}
