package com.iflytek.ui.create;

/**
 * On the UI thread: a voice change or the encoding failed.
 */
public class RunErrorTask implements Runnable {
    final RecordRingFragment fragment;
    final int error;

    public RunErrorTask(RecordRingFragment fragment, int error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.onPlayerError(null);
        fragment.toast("处理失败，请重试");
    }
}
