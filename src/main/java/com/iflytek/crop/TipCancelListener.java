package com.iflytek.crop;

import android.content.DialogInterface;

/**
 * Back on the crop tip dialog closes it like its OK button, without storing that it was seen.
 */
public class TipCancelListener implements DialogInterface.OnCancelListener {
    final TipDialogHelper helper;

    public TipCancelListener(TipDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        helper.close();
    }
}
