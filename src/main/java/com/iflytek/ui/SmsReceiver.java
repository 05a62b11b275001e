/*
 * Closes the wait dialog on every broadcast first, then reads the boolean extra "result". True
 * finishes the login page through finishWithLoginSuccess; false, a null intent or a missing extra
 * shows the login-failed toast.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The user's info arrived after the login (or binding) by SMS (BroadcastActions): logged in, the
 * login page closes; else the user is told.
 */
class SmsReceiver extends BroadcastReceiver {

    private final LoginAndBindActivity activity;

    SmsReceiver(LoginAndBindActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissWaitDialog();
        // getBooleanExtra defaults to false, so a broadcast without the extra counts as a failure.
        if (intent != null && intent.getBooleanExtra("result", false)) {
            LoginAndBindActivity.finishWithLoginSuccess(activity);
        } else {
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
