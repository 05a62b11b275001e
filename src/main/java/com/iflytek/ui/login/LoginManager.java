/*
 * Adds only a remember flag, defaulting to true, and a listener type alias to LoginHelper; the
 * login itself runs unchanged.
 */
package com.iflytek.ui.login;

/**
 * Logs the user in with an account and password (LoginHelper); remember: the login is kept for the
 * next start (the account is stored with the user's config either way).
 */
public class LoginManager extends LoginHelper {

    /** Progress of a login (the login screens' name for ui.login.LoginListener). */
    public interface LoginListener extends com.iflytek.ui.login.LoginListener {
    }

    public boolean remember = true;
}
