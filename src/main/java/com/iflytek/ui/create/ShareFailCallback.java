package com.iflytek.ui.create;

import com.iflytek.control.dialog.ShareResultListener;

/**
 * How sharing the recording ended on the platform.
 */
public class ShareFailCallback implements ShareResultListener {
    final RecordRingFragment fragment;

    public ShareFailCallback(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess(int platform) {
        fragment.toast("分享成功");
    }

    @Override
    public void onShareFailed(int platform) {
        fragment.toast("分享失败，稍后再试");
    }

    /**
     * A cancelled share shows nothing to the user.
     */
    @Override
    public void onShareCancel() {
    }
}
