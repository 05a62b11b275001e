/*
 * Wires a confirm dialog's OK to the record page held from construction, whose recording then
 * restarts through reStartRecord.
 */
package com.iflytek.ui.create;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * Recording anew was confirmed.
 */
public class RestartRecordCallback implements ConfirmListener {
    final RecordRingFragment fragment;

    public RestartRecordCallback(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.reStartRecord();
    }
}
