/*
 * Builds and shows the PhoneCallerDialog for a presenter. It applies an optional caller-supplied
 * title and, for bind mode, also attaches the status listener to the dialog's bindStatusListener
 * field.
 */
package com.iflytek.ui.login.impl;

import android.app.Activity;
import android.content.Context;

import com.iflytek.control.dialog.PhoneCallerDialog;
import com.iflytek.control.dialog.PhoneLoginStatusListener;

/**
 * The screen of a phone-number login or bind: the phone number dialog (PhoneCallerDialog), with
 * the given title, or its own when none is given.
 */
public class LoginView {

    private final Context context;
    private final String title;

    public LoginView(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    PhoneCallerDialog show(int type, PhoneLoginStatusListener listener) {
        // The context must be an Activity, because it is cast directly; any other Context throws
        // ClassCastException here.
        PhoneCallerDialog dialog = new PhoneCallerDialog((Activity) context, type, listener);
        // A null title leaves whatever title the dialog sets itself.
        if (title != null) {
            dialog.setTitle(title);
        }
        if (type == PhoneCallerDialog.TYPE_BIND) {
            // In bind mode the same listener is also set on bindStatusListener, so the dialog
            // holds it both through its constructor and through that field.
            dialog.bindStatusListener = listener;
        }
        dialog.show();
        // The dialog is returned already showing; LoginPresenterImpl ignores the return value.
        return dialog;
    }
}
