/*
 * Watches the SMS store. When it changes, reads the newest inbox sender and asks NoDisturbRule
 * whether to briefly mute the notification stream through SmsReceiver.
 */
package com.iflytek.utility;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

import java.util.Calendar;

/**
 * 短信库有新短信时（注册在 content://sms 上）按免打扰设置把通知音静音一会儿
 */
public class SmsObserver extends ContentObserver {

    private final Context context;
    /** 免打扰服务给的设置；为 null 时读缓存中保存的设置 */
    public PhoneNoDisturb noDisturbConfig;

    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        // A setting pushed into noDisturbConfig wins over the cached copy; anything that is not a
        // PhoneNoDisturb means no action.
        Object saved = noDisturbConfig != null ? noDisturbConfig : CacheForEverHelper.get("key_phone_white_list");
        PhoneNoDisturb noDisturb = saved instanceof PhoneNoDisturb ? (PhoneNoDisturb) saved : null;
        if (noDisturb == null) {
            return;
        }
        String address = null;
        Cursor cursor = null;
        try {
            // Sorting by date descending makes the first row the newest message. An empty inbox
            // leaves address null, so only the time window decides.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"address"},
                    null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                address = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // 没有读短信的权限
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (NoDisturbRule.shouldSilence(noDisturb, address, Calendar.getInstance())) {
            SmsReceiver.silenceNotifications(context);
        }
    }
}
