/*
 * Checks NoDisturbService through its AIDL binder, used in-process. A window around the current
 * hour is handed in through updateNoDisturbConfig, and the phone state is then driven through the
 * shadow TelephonyManager. A white-listed caller must keep the normal ringer mode, another caller
 * must be silenced, and returning to idle must restore normal. The main looper is idled after each
 * state change so the service's phone-state handling runs before the ringer mode is checked.
 */
package com.iflytek.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.iflytek.ipc.kyremoteservice.nodisturb.INoDisturbAidlInterface;
import com.iflytek.ipc.kyremoteservice.nodisturb.NoDisturbService;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

import java.util.Calendar;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * 勿扰服务：客户端经 aidl 交给它勿扰时段后，时段内不在白名单的来电静音，挂断后恢复铃声模式。
 */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbServiceTest {

    @Test
    public void callInTheQuietHoursIsSilencedUnlessWhiteListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service needs these permissions to follow call state and caller numbers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        NoDisturbService service = Robolectric.buildService(NoDisturbService.class).create().get();
        // onBind's binder is wrapped directly, so calls go straight into the service without a
        // real bind.
        INoDisturbAidlInterface remote = INoDisturbAidlInterface.Stub.asInterface(service.onBind(null));

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LinkedHashMap<String, String> white = new LinkedHashMap<String, String>();
        white.put("13900000000", "妈妈");
        // The window runs from one hour before to one hour after the current hour and may cross
        // midnight: at 14 it is 13:00 to 15:00, at 0 it is 23:00 to 01:00.
        PhoneNoDisturb config = new PhoneNoDisturb(white, (hour + 23) % 24, 0, (hour + 1) % 24, 0);
        // The window only applies when mWorking is set.
        config.mWorking = true;
        assertTrue(remote.updateNoDisturbConfig(config));

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
        ShadowLooper.idleMainLooper();
        // The white-listed number rings during the quiet hours, so the mode stays normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // Returns to idle between calls so the second call starts from a fresh ringing state.
        ShadowLooper.idleMainLooper();

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        ShadowLooper.idleMainLooper();
        // A number outside the white list is silenced during the window.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        ShadowLooper.idleMainLooper();
        // Hanging up restores the normal ringer mode that was in place before the call.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
