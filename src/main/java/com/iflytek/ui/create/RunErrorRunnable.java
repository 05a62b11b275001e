package com.iflytek.ui.create;

import com.iflytek.ui.create.runnable.DecodeRunnable;

/**
 * On the UI thread: an audio job of the cut page failed.
 */
public class RunErrorRunnable implements Runnable {
    final LocalMusicEditFragment fragment;
    final int what;
    final int errorCode;

    public RunErrorRunnable(LocalMusicEditFragment fragment, int what, int errorCode) {
        this.fragment = fragment;
        this.what = what;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        if (what == DecodeRunnable.WHAT) {
            // A failed decode clears mDecodeSuccess, the flag that a finished decode sets.
            fragment.mDecodeSuccess = false;
            fragment.toast("音频解码失败");
        } else if (!fragment.mCancelCutRing) {
            fragment.toast("裁剪失败");
        }
    }
}
