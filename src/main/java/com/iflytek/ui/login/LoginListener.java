/*
 * Called in order: onStart first, then exactly one of onSuccess, onFailed or onError, unless the
 * login was cancelled.
 */
package com.iflytek.ui.login;

import com.iflytek.http.protocol.login.LoginResult;

/**
 * Progress of a login (LoginHelper).
 */
public interface LoginListener {

    /**
     * Called on the caller's thread, before the request is sent.
     */
    void onStart();

    /** Logged in; url is the page the server asks to show next, if any. */
    void onSuccess(LoginResult result, String url);

    /** The server refused the login. */
    void onFailed(LoginResult result);

    /** The server could not be reached. */
    void onError();
}
