package com.iflytek.ui.create;

/**
 * On the UI thread: the recording cannot be stored (1 no room, 2 no storage); it stops.
 */
public class RecordDataErrorTask implements Runnable {
    final RecordRingFragment fragment;
    final int storageError;

    public RecordDataErrorTask(RecordRingFragment fragment, int storageError) {
        this.fragment = fragment;
        this.storageError = storageError;
    }

    @Override
    public void run() {
        // Only a recording still in progress is stopped, so a late or repeated report after
        // stopping does nothing.
        if (fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
            fragment.onStopRecord();
            // Code 1 picks the no-room text; every other code gets the no-storage text.
            fragment.toast(storageError == 1 ? "存储空间不足，录音已停止" : "存储卡不可用，录音已停止");
        }
    }
}
