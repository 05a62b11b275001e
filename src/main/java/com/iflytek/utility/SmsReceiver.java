/*
 * Handles incoming SMS broadcasts. It reads the cached no-disturb setting, checks the first
 * message's sender with NoDisturbRule and, if needed, mutes the notification stream for a few
 * seconds. silenceNotifications is shared with SmsObserver.
 */
package com.iflytek.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

import java.util.Calendar;

/**
 * 收到短信时按免打扰设置把通知音静音一会儿（白名单号码照常响）
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Mute duration in milliseconds before the notification stream is unmuted.
     */
    static final long SILENCE_MILLIS = 5000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        Object saved = CacheForEverHelper.get("key_phone_white_list");
        PhoneNoDisturb noDisturb = saved instanceof PhoneNoDisturb ? (PhoneNoDisturb) saved : null;
        // Only the first message's sender is checked.
        if (NoDisturbRule.shouldSilence(noDisturb, messages[0].getOriginatingAddress(), Calendar.getInstance())) {
            silenceNotifications(context);
        }
    }

    static void silenceNotifications(Context context) {
        final AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
        // The unmute is posted to the main looper, so it runs after the receiver has returned, as
        // long as the process lives.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
            }
        }, SILENCE_MILLIS);
    }
}
