/*
 * Mutes incoming-SMS sound during a configured quiet period and restores it two seconds later.
 * onReceive checks the service's PhoneNoDisturb settings and the time window from isIntercept. If
 * both pass, it saves the current notification volume, ring volume and ringer mode into the
 * receiver's fields, silences both streams and the ringer, and queues message 100 on MyHandler.
 * MyHandler reads those same fields back to undo the change, so they must be saved in onReceive
 * before the delayed message fires.
 */
package com.iflytek.phoneshow.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.utility.PhoneNoDisturb;

import java.util.Calendar;

/**
 * 拦截短信广播，勿扰时段内收到短信时暂时静音，稍后恢复原来的铃声模式和音量
 */
public class SmsInterceptReceiver extends BroadcastReceiver {
    /**
     * Message code for the delayed restore. MyHandler matches it with the literal 100, so the two
     * values must stay equal.
     */
    private final int RECROD_SMS_VOLUME = 100;

    private MyHandler mHandler = new MyHandler(this);
    AudioManager mAudioManager;
    int mCurSmsVolume;
    int mCurRingVolume;
    /**
     * -1 marks that no ringer mode is saved. onReceive overwrites it before scheduling a restore,
     * and MyHandler sets it back to -1 after restoring.
     */
    int mCurRingMode = -1;

    @Override
    public void onReceive(Context context,
                          Intent intent) {
        PhoneNoDisturb phoneNoDisturb = CallShowService.getInstance().getPhoneNoDisturb();
        if (phoneNoDisturb != null && phoneNoDisturb.mWorking && isIntercept(phoneNoDisturb)) {//开启了勿扰模式
            LoggerEx.e("SmsIntercept", "【勿扰模式】收到短息广播 ");
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            int smsVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            int ringVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            int ringMode = mAudioManager.getRingerMode();
            // Acts only when the phone would actually make a sound. While a restore is pending the
            // ringer is silent, so a second SMS skips this block and the first saved values are
            // kept rather than being overwritten with zeros.
            if (ringMode != AudioManager.RINGER_MODE_SILENT && ringMode != AudioManager.RINGER_MODE_VIBRATE && (smsVolume != 0 || ringVolume != 0)) {
                mCurSmsVolume = smsVolume;
                mCurRingMode = ringMode;
                mCurRingVolume = ringVolume;
                mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                // Drops any earlier pending restore so only one stays queued, due 2000 ms after
                // this SMS.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(RECROD_SMS_VOLUME, 2000);
            }
        } else {
            LoggerEx.e("SmsIntercept", "收到了短信广播，不管了");
        }
    }

    private static class MyHandler extends Handler {
        final SmsInterceptReceiver receiver;

        MyHandler(SmsInterceptReceiver r) {
            receiver = r;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    LoggerEx.e("SmsRestore", "回复短信音");
                    if (receiver.mAudioManager == null) {
                        receiver.mAudioManager = (AudioManager) CallShowService.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    }
                    // Restores the ringer mode first, then both stream volumes, all from the
                    // values saved in onReceive.
                    receiver.mAudioManager.setRingerMode(receiver.mCurRingMode);
                    receiver.mCurRingMode = -1;
                    receiver.mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, receiver.mCurSmsVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                    receiver.mAudioManager.setStreamVolume(AudioManager.STREAM_RING, receiver.mCurRingVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                    break;
            }
        }
    }

    /**
     * Builds today's start and end instants from the configured hour and minute, then tests the
     * current time with inclusive bounds. Example: 22:00 to 07:00 gives start > end, so the window
     * wraps past midnight, and both 23:30 (>= start) and 06:00 (<= end) intercept. Equal start and
     * end, or settings that fail isValid, return false.
     */
    private boolean isIntercept(PhoneNoDisturb noDisturb) {
        boolean intercept = false;
        if (noDisturb != null && noDisturb.isValid()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, noDisturb.mStartHour);
            c.set(Calendar.MINUTE, noDisturb.mStartMinute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long start = c.getTimeInMillis();
            // SECOND and MILLISECOND are still zero from the start time, so end falls exactly on
            // the minute.
            c.set(Calendar.HOUR_OF_DAY, noDisturb.mEndHour);
            c.set(Calendar.MINUTE, noDisturb.mEndMinute);
            long end = c.getTimeInMillis();
            long now = Long.valueOf(System.currentTimeMillis());
            if (start < end) {
                intercept = now >= start && now <= end;
            } else if (start > end) {
                intercept = now >= start || now <= end;
            }
        }
        return intercept;
    }
}
