/*
 * A singleton front for AppSession: getSession hands out that singleton, and clear sets its
 * pendingRingItem and configChanged flags back to false.
 */
package com.iflytek.ui;

/**
 * The running session's passing state (AppSession's flags). clear() is called when the app is
 * closed from the notification: what was pending is dropped; the logged-in user stays (its config
 * is stored).
 */
public final class SessionManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public AppSession getSession() {
        return AppSession.getInstance();
    }

    public void clear() {
        AppSession session = AppSession.getInstance();
        session.pendingRingItem = false;
        session.configChanged = false;
    }
}
