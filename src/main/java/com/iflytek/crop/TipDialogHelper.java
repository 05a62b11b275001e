package com.iflytek.crop;

import android.content.Context;
import android.view.View;

import com.iflytek.config.ConfigStore;
import com.iflytek.control.dialog.TipDialog;

/**
 * The crop tip dialog: its OK button stores that the tip was seen, so it is shown once only.
 */
public class TipDialogHelper implements View.OnClickListener {
    final Context context;
    TipDialog dialog;
    TipDialogListener listener;

    public TipDialogHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ConfigStore config = new ConfigStore();
        config.open("ring_config");
        config.putBoolean("crop_photo_tip", true);
        config.close();
        close();
    }

    final void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            TipDialogListener l = listener;
            listener = null;
            l.onTipClosed();
        }
    }
}
