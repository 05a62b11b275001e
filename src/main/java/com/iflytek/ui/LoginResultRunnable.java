/*
 * Always dismisses the wait dialog first. On success it cancels the code countdown before
 * finishing, so the timer does not keep running for a closed page, and returns RESULT_OK. A null
 * result, or a refusal with an empty description, shows nothing and leaves the page open.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

/**
 * The server answered the login with the code: logged in, the page closes with RESULT_OK; refused,
 * the server's words are shown.
 */
class LoginResultRunnable implements Runnable {

    private final LoginResultActivity activity;
    private final LoginResult result;

    LoginResultRunnable(LoginResultActivity activity, LoginResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        if (result != null && result.requestSuccess()) {
            LoginResultActivity.cancelCountdownTimer(activity);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (result != null && StringUtils.isNotEmpty(result.getReturnDesc())) {
            Toast.makeText(activity, result.getReturnDesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
