/*
 * Sets a local audio file as the default ringtone, SMS sound, notification sound, alarm or one
 * contact's ringtone. Each does so by delegating to RingtoneManagerEnhanced and returning its
 * success flag. The remaining methods are aliases that forward the same arguments. One setRing
 * overload also reports the outcome to a SetterListener.
 */
package com.iflytek.utility;

import android.content.Context;

import com.iflytek.phoneshow.utils.RingtoneManagerEnhanced;
import com.iflytek.utility.settermanager.SetterListener;

/**
 * 把本地音频文件设为来电、短信、通知、闹钟或某个联系人的铃声（经 RingtoneManagerEnhanced）。
 * hasShield：手机上装了会改回铃声设置的安全软件。
 */
public final class RingSetUtil {

    /**
     * Setter type passed to the listener for the default ringtone, and the only type this class
     * reports.
     */
    public static final int TYPE_RINGTONE = 1;

    private RingSetUtil() {
    }

    public static boolean setRingtone(Context context, String path, String name, boolean hasShield) {
        return RingtoneManagerEnhanced.setRingtone(context, path, name, hasShield);
    }

    /**
     * setCallRing, setPhoneRing and the four-argument setRing all behave exactly like setRingtone.
     */
    public static boolean setCallRing(Context context, String path, String name, boolean hasShield) {
        return setRingtone(context, path, name, hasShield);
    }

    public static boolean setPhoneRing(Context context, String path, String name, boolean hasShield) {
        return setRingtone(context, path, name, hasShield);
    }

    public static boolean setRing(Context context, String path, String name, boolean hasShield) {
        return setRingtone(context, path, name, hasShield);
    }

    /** 设来电铃声，结果回调给 listener */
    public static boolean setRing(Context context, String path, String name, boolean hasShield,
            SetterListener listener) {
        // The listener is called synchronously on the caller's thread after the set finishes, with
        // success or failure of TYPE_RINGTONE, and the same flag is returned. A null listener only
        // skips the callback.
        boolean ok = setRingtone(context, path, name, hasShield);
        if (listener != null) {
            if (ok) {
                listener.onRingSetSuccess(TYPE_RINGTONE);
            } else {
                listener.onRingSetFailed(TYPE_RINGTONE);
            }
        }
        return ok;
    }

    /**
     * The contactId overload places contactId before hasShield and forwards to setContactRingtone,
     * as setContactRing also does.
     */
    public static boolean setRing(Context context, String path, String name, String contactId, boolean hasShield) {
        return setContactRingtone(context, path, name, contactId, hasShield);
    }

    public static boolean setContactRingtone(Context context, String path, String name, String contactId,
            boolean hasShield) {
        return RingtoneManagerEnhanced.setSpecifyRing(context, path, name, contactId, hasShield);
    }

    public static boolean setContactRing(Context context, String path, String name, String contactId,
            boolean hasShield) {
        return setContactRingtone(context, path, name, contactId, hasShield);
    }

    public static boolean setSms(Context context, String path, String name, boolean hasShield) {
        return RingtoneManagerEnhanced.setSmsAudio(context, path, name, hasShield);
    }

    /**
     * setSmsRing, setNotificationRing and setAlarmRing forward unchanged to setSms,
     * setNotification and setAlarm.
     */
    public static boolean setSmsRing(Context context, String path, String name, boolean hasShield) {
        return setSms(context, path, name, hasShield);
    }

    public static boolean setNotification(Context context, String path, String name, boolean hasShield) {
        return RingtoneManagerEnhanced.setNotification(context, path, name, hasShield);
    }

    public static boolean setNotificationRing(Context context, String path, String name, boolean hasShield) {
        return setNotification(context, path, name, hasShield);
    }

    public static boolean setAlarm(Context context, String path, String name, boolean hasShield) {
        return RingtoneManagerEnhanced.setAlarm(context, path, name, hasShield);
    }

    public static boolean setAlarmRing(Context context, String path, String name, boolean hasShield) {
        return setAlarm(context, path, name, hasShield);
    }
}
