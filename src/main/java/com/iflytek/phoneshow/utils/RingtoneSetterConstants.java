/*
 * Integer codes for the sound slot to set: call ring, alarm, SMS, notification, or a specific
 * ringtone.
 */
package com.iflytek.phoneshow.utils;

public class RingtoneSetterConstants {

    public static final int RINGTONE_SET_TYPE_RING = 1;
    public static final int RINGTONE_SET_TYPE_ALARM = 2;
    public static final int RINGTONE_SET_TYPE_SMS = 3;
    public static final int RINGTONE_SET_TYPE_NOTIFICATION = 4;
    public static final int RINGTONE_SET_TYPE_SPECIFY_RINGTONE = 5;

}
