/*
 * Records how a platform share ended in the fragment's shareFlag, which is true only after
 * success. Success and failure also show a toast, while cancel is silent. The platform argument is
 * ignored.
 */
package com.iflytek.ui.create.fragment;

import com.iflytek.control.dialog.ShareResultListener;

/**
 * How sharing the made ring ended on the platform.
 */
public class ShareFailCallback implements ShareResultListener {
    final TTSFragment fragment;

    public ShareFailCallback(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess(int platform) {
        fragment.shareFlag = true;
        fragment.toast("分享成功");
    }

    @Override
    public void onShareFailed(int platform) {
        fragment.shareFlag = false;
        fragment.toast("分享失败，稍后再试");
    }

    @Override
    public void onShareCancel() {
        fragment.shareFlag = false;
    }
}
