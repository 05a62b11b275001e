/*
 * Decides from the no-disturb setting, the sender and the current time whether a message should be
 * silenced. The SMS receiver and the SMS observer both call it.
 */
package com.iflytek.utility;

import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

import java.util.Calendar;

/**
 * 免打扰：设置开着、现在在时段内、号码不在白名单里时，来电与短信不响
 */
final class NoDisturbRule {

    private NoDisturbRule() {
    }

    static boolean shouldSilence(PhoneNoDisturb noDisturb, String number, Calendar now) {
        if (noDisturb == null || !noDisturb.mWorking || !noDisturb.isValid()) {
            return false;
        }
        if (number != null && noDisturb.mWhiteMap.containsKey(ContactsFetcher.normalize(number))) {
            return false;
        }
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = noDisturb.mStartHour * 60 + noDisturb.mStartMinute;
        int end = noDisturb.mEndHour * 60 + noDisturb.mEndMinute;
        // Works in minutes since midnight. When start >= end the window wraps midnight:
        // 22:00–07:00 gives 1320 and 420, so 23:30 (1410) and 06:59 (419) both silence. Equal
        // start and end silence all day.
        return start < end ? minutes >= start && minutes < end : minutes >= start || minutes < end;
    }
}
