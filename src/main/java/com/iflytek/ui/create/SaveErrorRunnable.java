package com.iflytek.ui.create;

/**
 * On the UI thread: saving the cut failed.
 */
public class SaveErrorRunnable implements Runnable {
    final LocalMusicEditFragment fragment;

    public SaveErrorRunnable(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast("保存失败，请重试");
    }
}
