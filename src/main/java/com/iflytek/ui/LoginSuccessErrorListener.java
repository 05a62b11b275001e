/*
 * Ties the login's callbacks to the page. onStart shows a wait dialog with 30 * 1000 as its first
 * value. Success and failure both go to showLoginResult, which handles either result. onError only
 * dismisses the dialog and shows no message.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.ui.login.LoginListener;

/**
 * The login with the code: the page waits while it runs and shows its result.
 */
class LoginSuccessErrorListener implements LoginListener {

    private final LoginResultActivity activity;

    LoginSuccessErrorListener(LoginResultActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showWaitDialog(30 * 1000, true, 0);
    }

    @Override
    public void onSuccess(LoginResult result, String url) {
        LoginResultActivity.showLoginResult(activity, result);
    }

    @Override
    public void onFailed(LoginResult result) {
        LoginResultActivity.showLoginResult(activity, result);
    }

    @Override
    public void onError() {
        activity.dismissWaitDialog();
    }
}
