/*
 * Instance wrapper returning the NotifyUtils item for the current default ringtone.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 当前的来电铃声
 */
public class RingtoneHelper {

    public AudioItem getCurrentRingtone(Context context) {
        return NotifyUtils.getRingtone(context);
    }
}
