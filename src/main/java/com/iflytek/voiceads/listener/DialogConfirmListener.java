package com.iflytek.voiceads.listener;

/** Answer of the SDK's confirm dialog (e.g. before a download on a mobile network). */
public interface DialogConfirmListener {
    void onConfirm();

    void onCancel();
}
