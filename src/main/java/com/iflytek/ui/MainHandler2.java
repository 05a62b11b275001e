/*
 * Dispatches the home page's messages by what, returning early once the activity is finishing so
 * nothing touches a closing page. Values not listed are ignored.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.helper.AppStateManager;

/**
 * The home page's messages: 0 new unread messages (arg1 the count) mark the mine tab; 1 the push
 * account is reported once the push service has had time to register; 4 the first tab shown is
 * counted as entered.
 */
class MainHandler2 extends Handler {

    private final HomeTabFragmentActivity activity;

    MainHandler2(HomeTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case HomeTabFragmentActivity.MSG_SHOW_NEW_MSG:
            // Both counters take the same arg1; for example, an arg1 of 3 sets both to 3 before
            // the badges redraw.
            AppStateManager.getInstance().unreadCount = msg.arg1;
            AppStateManager.getInstance().unreadMsgCount = msg.arg1;
            activity.refreshTabBadge();
            break;
        case HomeTabFragmentActivity.MSG_CLEAR_UPDTIPS:
            HomeTabFragmentActivity.registerBaiduPush(activity);
            break;
        case 4:
            // Counted only while tab 0 is current; if the user has already moved to another tab,
            // the message does nothing.
            if (activity.currentTab == 0) {
                activity.analyseRecommendEnter();
            }
            break;
        default:
            break;
        }
    }
}
