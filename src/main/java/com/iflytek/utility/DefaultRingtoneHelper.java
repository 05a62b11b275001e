/*
 * Returns the current incoming-call ringtone as given by NotifyUtils.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 当前的来电铃声
 */
public class DefaultRingtoneHelper {

    public AudioItem getPath(Context context) {
        return NotifyUtils.getRingtone(context);
    }
}
