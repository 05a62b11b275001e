/*
 * Declares the single callback onPauseTimeout that an implementing page receives.
 */
package com.iflytek.ui;

/**
 * A page the application keeps (weakly) while it is shown; it is told when it has stayed paused
 * too long.
 */
public interface ActivityHolder {

    void onPauseTimeout();
}
