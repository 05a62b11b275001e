/*
 * Returns whatever AppSession.getInstance gives, so both names reach the same session.
 */
package com.iflytek.ui;

/**
 * Another name for the application's session (AppSession).
 */
public final class ApplicationSession {

    private ApplicationSession() {
    }

    public static AppSession getInstance() {
        return AppSession.getInstance();
    }
}
