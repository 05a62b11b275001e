/*
 * Decides from the message itself whether a pushed message is displayed.
 */
package com.iflytek.ui.data;

import android.content.Context;

import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;

/**
 * Whether a pushed message is shown: only the kinds of messages this client can open (a
 * notification of a known kind, a user message of a known kind).
 */
public final class MessageFilter {

    private MessageFilter() {
    }

    public static boolean shouldShow(Context context, BaiduPushMessage msg) {
        if (msg == null) {
            return false;
        }
        // Notifications and user messages are judged by separate checks; a null message is never
        // shown.
        if (msg.isNotification()) {
            return msg.isNotificationValid();
        }
        return msg.isUserMessageValid();
    }
}
