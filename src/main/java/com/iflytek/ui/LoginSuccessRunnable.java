/*
 * Shows the success toast on the application context, so the toast does not depend on the login
 * page, which is closing.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The login page closes logged in: the user is told.
 */
class LoginSuccessRunnable implements Runnable {

    private final LoginAndBindActivity activity;

    LoginSuccessRunnable(LoginAndBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
    }
}
