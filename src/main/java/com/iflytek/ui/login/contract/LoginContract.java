/*
 * Declares the two sides of a phone-number login or bind. The caller sets a mode on the Presenter
 * and calls start, and the Listener receives exactly one outcome tagged with that mode.
 */
package com.iflytek.ui.login.contract;

/**
 * Logging in, or binding, with a phone number: the presenter that runs it and the listener that
 * hears its end. The request code a listener is given is the presenter's mode (1 login, 2 bind).
 */
public interface LoginContract {

    interface Presenter {

        /** 1 log in with a phone number, 2 bind a phone number to the account. */
        void setMode(int mode);

        /**
         * Call setMode first, because start reads the current mode to choose between login and
         * bind.
         */
        void start();
    }

    interface Listener {

        /**
         * LoginPresenterImpl passes null for userId when the success data is not a ConfigInfo.
         */
        void onLoginSuccess(int requestCode, String userId);

        /** message: the server's reason, or null. */
        void onLoginFailed(int requestCode, String message);

        void onCancel(int requestCode);
    }
}
