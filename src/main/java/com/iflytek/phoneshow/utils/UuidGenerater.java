/*
 * Builds a time-based UUID string from hashes of the device id and SIM serial read through
 * TelephonyManager.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 生成uuid的类<br>
 * 
 */
public class UuidGenerater {
    public static String getUuid(Context c) {

        TelephonyManager tm = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial;
        // Concatenating with "" turns a null id into the text "null" before hashing.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        long timemillis = System.currentTimeMillis();

        // 高32位为设备号的hash，低32位与SIM卡序列号的hash按位或
       long length = ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode();

        // The most significant 64 bits are the current time in milliseconds.
        UUID uuid = new UUID(timemillis, length);
        return uuid.toString();
    }
}
