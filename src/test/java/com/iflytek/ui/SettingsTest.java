package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 7, settings: the settings page shows, and on the no-disturb settings the switch turns
 * no-disturb on and off for the app and its player.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void noDisturbSwitchTurnsItOnAndOff() throws Exception {
        Start user = new Start();
        user.start(SettingsActivity.class, new Intent());
        assertTrue("no settings page: " + user.top(), user.top() instanceof SettingsActivity);

        user.start(NoDisturbSettingsActivity.class, new Intent());
        boolean before = MyApplication.getInstance().getPhoneNoDisturb().mWorking;
        user.tap(user.findId("work_switch"));
        assertTrue("no-disturb not switched", MyApplication.getInstance().getPhoneNoDisturb().mWorking != before);
        user.tap(user.findId("work_switch"));
        assertTrue("no-disturb not switched back", MyApplication.getInstance().getPhoneNoDisturb().mWorking == before);
    }
}
