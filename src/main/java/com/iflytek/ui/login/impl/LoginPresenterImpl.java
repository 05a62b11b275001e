/*
 * Turns the contract into a dialog session. start copies the current mode, asks LoginView to show
 * a login or bind dialog, and translates the dialog's success, failure and cancel callbacks into
 * Listener calls. Each callback carries the copied mode as the request code. The listener is
 * optional: with a null listener the dialog still runs but nobody hears its end.
 */
package com.iflytek.ui.login.impl;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.control.dialog.PhoneCallerDialog;
import com.iflytek.control.dialog.PhoneLoginStatusListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.login.contract.LoginContract;

/**
 * Logs in (mode 1) or binds (mode 2) a phone number through its LoginView and tells the listener
 * the end, with the mode as request code.
 */
public class LoginPresenterImpl implements LoginContract.Presenter {

    private final LoginView view;
    private final LoginContract.Listener listener;
    /**
     * Defaults to login when setMode is never called.
     */
    private int mode = 1;

    public LoginPresenterImpl(Context context, LoginView view, LoginContract.Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void start() {
        // The mode is copied so that a later setMode cannot change the request code reported for a
        // dialog that is already open.
        final int requestCode = mode;
        // Any mode other than 2 (for example 0 or 3) opens the login dialog.
        view.show(mode == 2 ? PhoneCallerDialog.TYPE_BIND : PhoneCallerDialog.TYPE_LOGIN, new PhoneLoginStatusListener() {
            @Override
            public void onSuccess(int result, Object data) {
                if (listener != null) {
                    // The user id is taken only when the dialog hands back a ConfigInfo; any other
                    // data type, including null, reports a null id.
                    listener.onLoginSuccess(requestCode, data instanceof ConfigInfo ? ((ConfigInfo) data).getUserId() : null);
                }
            }

            @Override
            public void onFail(int result, Object data) {
                if (listener != null) {
                    // The failure message comes from a BaseResult's return description; otherwise
                    // null is passed.
                    listener.onLoginFailed(requestCode, data instanceof BaseResult ? ((BaseResult) data).getReturnDesc() : null);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (listener != null) {
                    listener.onCancel(requestCode);
                }
            }
        });
    }
}
