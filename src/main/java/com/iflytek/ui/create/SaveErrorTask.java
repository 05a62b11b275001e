package com.iflytek.ui.create;

/**
 * On the UI thread: saving the recording failed.
 */
public class SaveErrorTask implements Runnable {
    final RecordRingFragment fragment;

    public SaveErrorTask(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast("保存失败，请重试");
    }
}
