/*
 * Opens a push message: a non-empty url is opened with ACTION_VIEW, and otherwise the app's launch
 * intent carries the message under push_message.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.corebusiness.model.PushMessage;

/**
 * 打开推送消息：有地址的打开地址，否则打开程序（带着消息 push_message）。
 */
public final class GotoPushMsgActivityMgr {

    private GotoPushMsgActivityMgr() {
    }

    public static void gotoPushMsgActivity(Context context, PushMessage msg) {
        Intent intent;
        if (msg.url != null && msg.url.length() > 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent for this package, the message is dropped silently.
            if (intent == null) {
                return;
            }
            intent.putExtra("push_message", msg);
        }
        // NEW_TASK lets this start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
