/*
 * Opens the user's SMS app with the recipient and body filled in; nothing is sent without the
 * user.
 */
package com.iflytek.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 发短信：打开短信应用，收件人与内容已填好，由用户确认发送
 */
public final class SmsUtil {

    private SmsUtil() {
    }

    public static void sendSms(Context context, String content, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", content);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
