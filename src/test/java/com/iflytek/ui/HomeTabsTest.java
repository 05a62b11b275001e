/*
 * Robolectric tests of the home screen's tabs and their pages, all loading from
 * server.BackendServer. Cases run in name order, so tabsShow… runs first with the launcher start.
 * The others start the home screen directly and rely on the app being set up. Ring playing is
 * checked through MyApplication.getPlayer(). Ringtone setting is read back from the system
 * settings and from the contacts ring page.
 */
package com.iflytek.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.ui.setring.SetSpecialRingActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, the home screen and its tabs: the recommend, rank and category pages of the first tab
 * and the mine tab show what the backend stand-in answers, and tapping a ring plays it (from the
 * ring folder when a download of it is there); a tapped ring opens its menu, whose 设铃声 sets it as
 * the ringtone or a contact's; a column's 更多 lists its entries with the rings of the first, and a
 * tapped entry's.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the launcher's case first: the splash closes over a running app
public class HomeTabsTest {

    @BeforeClass
    public static void startBackend() {
        // Started once before the class's tests; each page's lists come from it.
        server.BackendServer.start();
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for the rank's rows
    public void tabsShowTheServersListsAndARingPlays() throws Exception {
        Start user = new Start();
        user.startLauncher();
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // a column of the stand-in's catalogue with its rings
        assertTrue("no recommend list: " + user.texts(), user.waitForText("晨光序曲"));
        user.tap(user.findText("排行"));
        // Rank rows show the rank number, two spaces and the title.
        assertTrue("no rank list: " + user.texts(), user.waitForText("1  起床号"));
        user.tap(user.findText("分类"));
        assertTrue("no categories: " + user.texts(), user.waitForText("新歌速递"));
        // Returning to 精选 puts the recommend list back on screen before its row is tapped.
        user.tap(user.findText("精选"));
        // the first ring's row (晨光序曲 by 林小夏; the banner above shows the title too)
        user.tap(user.findText("林小夏"));
        // The player may be created lazily, so it is null-checked before its current item.
        assertTrue("the ring is not played", user.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            return player != null && player.currentItem != null;
        }));
        user.tap(user.findText("我的"));
        assertTrue("no mine tab: " + user.texts(), user.waitForText("我的主页"));

        // the 精品推荐 column's 更多
        user.tap(user.findText("更多"));
        // 更多 opens ShortCutDetailActivity, whose entry tabs include 热播榜.
        assertTrue("no entries: " + user.texts(), user.waitForActivity(ShortCutDetailActivity.class) && user.waitForText("热播榜"));
        // With no tab tapped, the first entry's rings show.
        assertTrue("no rings: " + user.texts(), user.waitForText("晨光序曲"));
        // a tab's tap shows its rank
        user.tap(user.findText("热播榜"));
        assertTrue("no rank rings: " + user.texts(), user.waitForText("小猫来电"));
    }

    @Test
    public void theRingFolderCopyOfATappedRingPlays() throws Exception {
        Start user = new Start();
        user.start(HomeTabFragmentActivity.class, null);
        assertTrue("no recommend list: " + user.texts(), user.waitForText("林小夏"));
        // 晨光序曲 was downloaded before (into the ring folder, as setting it does); its play cache is empty
        String url = System.getProperty("ringdiyclient.server") + "/res/ring/900001.wav";
        // getRingTitle builds the same file name from title, singer and URL that the app uses to
        // look up a downloaded ring.
        final File ring = new File(StoragePathHelper.getRingDir() + BaseBLIViewEntity.getRingTitle("晨光序曲", "林小夏", url));
        InputStream in = new URL(url).openStream();
        // REPLACE_EXISTING lets the copy overwrite a file left by an earlier run.
        Files.copy(in, ring.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        // With the play cache gone, the file the player opens can only be the ring-folder copy.
        new File(StoragePathHelper.getCacheFilePath(url, "")).delete();
        user.tap(user.findText("林小夏"));
        assertTrue("the downloaded ring is not played", user.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            // Both the exact path and the PLAYING state are required, so a cached or stalled item
            // does not pass.
            return player != null && player.currentItem != null && ring.getPath().equals(player.currentItem.getFilePath())
                    && player.playbackEngine.getPlayState() == PlayState.PLAYING;
        }));
    }

    @Test
    public void tappedRingOpensItsMenuAndIsSetAsRingtone() throws Exception {
        // The contact must exist before the contact list page queries it.
        Host.addContact("王小明", "13800001111");
        // Granting contact read and write lets the contact page list entries and give one a ring.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        Start user = new Start();
        user.start(HomeTabFragmentActivity.class, null);
        assertTrue("no recommend list: " + user.texts(), user.waitForText("晨光序曲"));
        // The menu with 设铃声 appears only after a row is tapped.
        assertNull("a menu before a tap", user.findText("设铃声"));
        user.tap(user.findText("晨光序曲"));
        assertTrue("no menu: " + user.texts(), user.waitForText("设铃声"));
        user.tap(user.findText("设铃声"));
        // Waits for both the dialog type and its showing state, since the latest dialog may still
        // be an older one.
        assertTrue("no set dialog", user.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SetLocalRingDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's phone option sets the default ringtone, which is read back from
        // Settings.System.
        dialog.findViewById(R.id.set_local_ring_phone).performClick();
        assertNotNull(Settings.System.getString(dialog.getContext().getContentResolver(), Settings.System.RINGTONE));

        // 设为联系人铃声 lists the contacts; the one tapped, once confirmed, gets the ring, which 联系人铃声 names
        user.tap(user.findText("设铃声"));
        // The dialog is found by its text and its option clicked by label within its own window.
        Start.click(Start.waitForDialog("设为联系人铃声").getWindow().getDecorView(), "设为联系人铃声");
        assertTrue("no contacts: " + user.texts(), user.waitForActivity(SetSpecialRingActivity.class) && user.waitForText("王小明"));
        user.tap(user.findText("王小明"));
        Start.click(Start.waitForDialog("确定给 王小明 设置来电铃声吗？").getWindow().getDecorView(), "确定");
        assertTrue("not back: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // This page lists each contact's number followed by its ring title.
        user.start(SetRingForContactsActivity.class, null);
        assertTrue("no ring name: " + user.texts(), user.waitForText("13800001111 晨光序曲"));
    }

    @Test
    public void theMineShortcutOverTheRunningAppKeepsItsCache() throws Exception {
        Start user = new Start();
        user.startLauncher();
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // createNewFile returns false for an existing file, so the marker must not be left from
        // before.
        File cached = new File(StoragePathHelper.getCachePath(), "cached.dat");
        assertTrue(cached.createNewFile());
        // the launcher's 我的铃声 shortcut: the home screen it names hands it to the splash and closes
        ActivityController<HomeTabFragmentActivity> shortcut = Robolectric.buildActivity(HomeTabFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabFragmentActivity.class)
                        .putExtra("key_short_cut_mine", true)).create();
        // The splash intent is captured before the shortcut activity is torn down.
        Intent splash = shadowOf(shortcut.get()).getNextStartedActivity();
        assertTrue(shortcut.get().isFinishing());
        // Destroying runs the shortcut activity's teardown, which must leave the running app's
        // cache files in place.
        shortcut.destroy();
        assertTrue("the running app's cache was cleared", cached.exists());
        // The captured splash is started by hand to finish the shortcut's path to home.
        Start.start(splash);
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
    }
}
