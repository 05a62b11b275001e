package com.iflytek.utility;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

import java.util.Calendar;

/**
 * 来电时按免打扰设置静音，通话结束后恢复原来的铃声模式
 */
public class CallStateListener extends PhoneStateListener {

    private final AudioManager audioManager;
    public PhoneNoDisturb noDisturb;
    private int savedRingerMode = -1;

    public CallStateListener(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (savedRingerMode < 0 && NoDisturbRule.shouldSilence(noDisturb, incomingNumber, Calendar.getInstance())) {
                savedRingerMode = audioManager.getRingerMode();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE && savedRingerMode >= 0) {
            audioManager.setRingerMode(savedRingerMode);
            savedRingerMode = -1;
        }
    }
}
