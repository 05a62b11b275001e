/*
 * Routes the home page's broadcasts by action; a null intent or action is ignored, and unknown
 * actions fall through. The badge counters live in the AppStateManager singleton, so each branch
 * writes them there first and then calls refreshTabBadge to redraw from them.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.viewentity.MyFriendsEntity;
import com.iflytek.ui.viewentity.SettingsViewEntity;

/**
 * What the home page hears while it runs: a login reads the user's messages and asks again, a
 * logout clears the marks, friends' news marks the mine tab, the notification's close button
 * closes the page, an update found offers itself.
 */
class FragmentCallback extends BroadcastReceiver {

    private final HomeTabFragmentActivity activity;

    FragmentCallback(HomeTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        if (SettingsViewEntity.BROADCAST_LOGIN.equals(action)) {
            // After a login, both lookups are started and the badges are redrawn at once from
            // whatever counters are already set.
            activity.loadUnreadMessages();
            activity.loadAskRing();
            activity.refreshTabBadge();
        } else if (SettingsViewEntity.BROADCAST_LOGOUT.equals(action)) {
            // Both unread counters go to zero on logout, so the refresh below draws no unread
            // mark.
            AppStateManager.getInstance().unreadCount = 0;
            AppStateManager.getInstance().unreadMsgCount = 0;
            activity.refreshTabBadge();
        } else if (MyFriendsEntity.ACITON_HAS_NEW_FRIENDS_DYNAMIC.equals(action)) {
            AppStateManager.getInstance().showNewMsgTip = true;
            activity.refreshTabBadge();
        } else if (RingPlayNotificationReceiver.destroyActivityAction.equals(action)) {
            activity.finish();
        } else if (HomeTabFragmentActivity.broadcastUpdateAction.equals(action)) {
            HomeTabFragmentActivity.showUpdateDialog(activity);
        }
    }
}
