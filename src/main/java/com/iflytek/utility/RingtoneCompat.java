/*
 * Reports that alarm ringtones can be set; canSetAlarmRingtone always returns true.
 */
package com.iflytek.utility;

/**
 * 系统铃声设置的能力
 */
public final class RingtoneCompat {

    private RingtoneCompat() {
    }

    /** 闹钟铃声经 RingtoneManager.TYPE_ALARM 设置，各版本系统都支持 */
    public static boolean canSetAlarmRingtone() {
        return true;
    }
}
