package com.iflytek.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7, settings: the settings page shows, and on the no-disturb settings the switch turns
 * no-disturb on and off for the app and its player; 关于 shows the app's version; the settings learn
 * from the backend's update check whether a newer client is out for this one, and 关于's check
 * offers the update to an older client alone.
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

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Start user = new Start();
        user.start(SettingsActivity.class, new Intent());
        user.tap(user.findId("about_layout"));
        assertTrue("no about page: " + user.top(), user.waitForActivity(AboutContentActivity.class));
        assertTrue(user.texts().toString(), user.waitForText("当前版本：1.0"));
    }

    @Test
    public void settingsLearnWhetherTheClientIsOutOfDate() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        String current = info.versionName;
        info.versionName = "0.9";
        Start user = new Start();
        user.startLauncher();
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        user.start(SettingsActivity.class, new Intent());
        assertTrue("no update for an older client", user.waitUntil(() -> "1".equals(AppSession.getInstance().getConfigInfo().getNeedupdate())));
        // 关于's check offers the older client the update
        user.tap(user.findId("about_layout"));
        user.tap(user.findId("check_update"));
        assertTrue("no update offered to an older client", Start.waitForDialog("立即升级") != null);

        info.versionName = current;
        user.start(SettingsActivity.class, new Intent());
        assertTrue("update for the current client", user.waitUntil(() -> "0".equals(AppSession.getInstance().getConfigInfo().getNeedupdate())));
        user.tap(user.findId("about_layout"));
        user.tap(user.findId("check_update"));
        assertTrue("the current client offered an update", user.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }
}
