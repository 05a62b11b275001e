/*
 * Pauses the app's player when the call state changes to ringing or off-hook, and resumes it when
 * the state returns to idle.
 */
package com.iflytek.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MyApplication;

/**
 * 来电或通话时暂停播放，挂断后恢复
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerService service = MyApplication.getInstance().getPlayerService();
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // With no running player service or no state extra, the broadcast is ignored.
        if (service == null || state == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            service.resumeAfterCall();
        } else {
            service.pauseForCall();
        }
    }
}
