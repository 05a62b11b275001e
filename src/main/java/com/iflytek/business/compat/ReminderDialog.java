/*
 * Wraps one AlertDialog built in the constructor; every method forwards to that single instance.
 */
package com.iflytek.business.compat;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框：标题（可无）、内容和一个"知道了"按钮
 */
public class ReminderDialog {

    private final AlertDialog dialog;

    public ReminderDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("知道了", null);
        if (title != null) {
            builder.setTitle(title);
        }
        dialog = builder.create();
    }

    /** 按钮上的字 */
    public void setButtonText(String text) {
        // Replaces the positive button's text and again sets no listener, so a tap still only
        // dismisses.
        dialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, text,
                (android.content.DialogInterface.OnClickListener) null);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
