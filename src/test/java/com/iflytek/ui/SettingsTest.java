/*
 * Robolectric tests of the settings pages against server.BackendServer. The update check is
 * steered by editing the package's versionName through Robolectric's package manager: 0.9 makes
 * the client older, then the real value is put back. The session's needupdate flag is then read as
 * "1" or "0". Toasts are reset before toast checks, and the last test signs in on the shake page
 * before signing out from settings.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7, settings: the settings page shows, and on the no-disturb settings the switch turns
 * no-disturb on and off for the app and its player; 意见反馈 sends the typed feedback and closes; 关于
 * shows the app's version; the settings learn from the backend's update check whether a newer
 * client is out for this one, and 关于's check offers the update to an older client alone. The 摇一摇
 * page's sign-in dialog signs in, and settings, opened from the mine tab's 设置 row, sign out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; feedback, the update check and sign-in all go to it.
        server.BackendServer.start();
    }

    @Test
    public void noDisturbSwitchTurnsItOnAndOff() throws Exception {
        Start user = new Start();
        user.start(SettingsActivity.class, new Intent());
        assertTrue("no settings page: " + user.top(), user.top() instanceof SettingsActivity);

        user.start(NoDisturbSettingsActivity.class, new Intent());
        // Recording the state first makes the test hold whichever way no-disturb starts.
        boolean before = MyApplication.getInstance().getPhoneNoDisturb().mWorking;
        user.tap(user.findId("work_switch"));
        assertTrue("no-disturb not switched", MyApplication.getInstance().getPhoneNoDisturb().mWorking != before);
        user.tap(user.findId("work_switch"));
        // A second tap must return exactly to the starting state.
        assertTrue("no-disturb not switched back", MyApplication.getInstance().getPhoneNoDisturb().mWorking == before);
    }

    @Test
    public void feedbackIsSentAndItsPageCloses() throws Exception {
        Start user = new Start();
        user.start(SettingsActivity.class, new Intent());
        user.tap(user.findId("feedback_layout"));
        assertTrue("no feedback page: " + user.top(), user.waitForActivity(FeedbackActivity.class));
        // Resetting clears older toasts so only this submit's toast can satisfy the wait.
        ShadowToast.reset();
        user.type("editfeedbackcontent", "铃声很好听");
        user.tap(user.findId("feedbackcommit"));
        assertTrue("no success toast: " + ShadowToast.getTextOfLatestToast(),
                user.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful submit the feedback page closes, leaving settings on top.
        assertTrue("the feedback page stays: " + user.top(), user.waitForActivity(SettingsActivity.class));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Start user = new Start();
        user.start(SettingsActivity.class, new Intent());
        user.tap(user.findId("about_layout"));
        assertTrue("no about page: " + user.top(), user.waitForActivity(AboutContentActivity.class));
        // The version shown is the package's versionName, expected here to be 1.0.
        assertTrue(user.texts().toString(), user.waitForText("当前版本：1.0"));
    }

    @Test
    public void settingsLearnWhetherTheClientIsOutOfDate() throws Exception {
        // The mutable package info lets the test change the version the app reads for itself.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        String current = info.versionName;
        // Any value below the server's newest version makes the client older; 0.9 serves here.
        info.versionName = "0.9";
        Start user = new Start();
        user.startLauncher();
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        user.start(SettingsActivity.class, new Intent());
        // The settings page's check sets needupdate to "1" for the older client; it arrives
        // asynchronously.
        assertTrue("no update for an older client", user.waitUntil(() -> "1".equals(AppSession.getInstance().getConfigInfo().getNeedupdate())));
        // 关于's check offers the older client the update
        user.tap(user.findId("about_layout"));
        user.tap(user.findId("check_update"));
        // The older client gets a dialog with 立即升级.
        assertTrue("no update offered to an older client", Start.waitForDialog("立即升级") != null);

        // The real version is put back so the same checks now see an up-to-date client.
        info.versionName = current;
        user.start(SettingsActivity.class, new Intent());
        // Reopening settings re-runs the check, which now sets needupdate to "0".
        assertTrue("update for the current client", user.waitUntil(() -> "0".equals(AppSession.getInstance().getConfigInfo().getNeedupdate())));
        user.tap(user.findId("about_layout"));
        user.tap(user.findId("check_update"));
        // An up-to-date client gets a toast instead of the dialog.
        assertTrue("the current client offered an update", user.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the mine tab's rows all show under the signed-in header
    public void shakeDialogSignsInAndSettingsSignOut() throws Exception {
        Start user = new Start();
        // Page id 40 opens the mine tab directly.
        user.start(HomeTabFragmentActivity.class, new Intent().putExtra("key_push_pageid", "40"));
        // 来电铃声 shows once the mine tab's rows are laid out.
        assertTrue("no mine tab: " + user.texts(), user.waitForText("来电铃声"));
        user.tap(user.findText("发现"));
        user.tap(user.findText("摇一摇"));
        assertTrue("no shake page: " + user.top(), user.waitForActivity(RecommendColorRingActivity.class));
        assertTrue("no ring to set: " + user.texts(), user.waitForText("设置"));
        // 设置 on the shake page asks for sign-in first, raising the dialog.
        user.tap(user.findText("设置"));
        // the sign-in dialog's fields have hints only
        Start.waitForDialog("手机号登录");
        user.type("手机号", "13912345678");
        user.tap(user.findText("获取验证码"));
        user.type("验证码", "1234");
        user.tap(user.findText("登录"));
        // Sign-in is asynchronous, so the test waits for the session's caller to become the typed
        // phone.
        assertTrue("not signed in", user.waitUntil(() -> "13912345678".equals(AppSession.getInstance().getConfigInfo().getCaller())));

        // back on the mine tab, its 设置 row, the fifth 设置 (the rows' buttons come first), opens settings
        user.top().onBackPressed();
        assertTrue("not back home: " + user.texts(), user.waitForText("我的"));
        user.tap(user.findText("我的"));
        user.tap(user.findText("设置", 5, false));
        assertTrue("no settings: " + user.top(), user.waitForActivity(SettingsActivity.class));
        user.tap(user.findId("log_out"));
        // The sign-out confirm dialog is clicked by its 退出 label.
        Start.click(Start.waitForDialog("你确定要退出登录吗？").getWindow().getDecorView(), "退出");
        assertTrue("not signed out", user.waitUntil(() -> !AppSession.getInstance().getConfigInfo().isLogin()));
    }
}
