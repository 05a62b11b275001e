/*
 * Walks through every entry of the home screen against the local backend. Each banner slide is
 * brought up by index and tapped, and each subject row is scrolled to and its picture tapped. The
 * test then checks the page that opened and one of its texts, and finishes pages until the home is
 * on top again before trying the next entry. A second test opens the suit slide, uses its 一键设置,
 * and waits for a system sound setting and for the wait dialog to go away.
 */
package com.iflytek.ui.fragment.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.RingCheckupDialog;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.start.Start;
import com.iflytek.ui.DayRegisterActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.RecommendColorRingActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.recommend.viewholder.KuRingSubjectItemHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * The home's entries (the catalogue's entry records): each opens the page of its kind, from the
 * banner (a slide as a swipe shows it, after the three categories) or, past the banner's ten, a subject row;
 * the suit's 一键设置 sets its rings and closes its wait.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    @BeforeClass
    public static void startBackend() {
        // Started once per class; the entries, rows and pages below all come from this backend.
        server.BackendServer.start();
    }

    /** Taps the picture of the home's subject row of that name, scrolled down to as a swipe brings it. */
    public static void openRow(Start user, String name) throws Exception {
        RecyclerView list = (RecyclerView) user.findId("recommend_tab_rv");
        // Scrolls one position at a time and lets the main looper run so newly bound rows appear.
        // It stops as soon as the name is found, or after the adapter's last item.
        for (int i = 0; i < list.getAdapter().getItemCount() && user.findText(name) == null; i++) {
            list.scrollToPosition(i);
            Start.runMainLooper(100);
        }
        View row = user.findText(name);
        // Climbs from the matched text view up to the list's direct child, because
        // getChildViewHolder takes only a direct child of the list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        user.tap(((KuRingSubjectItemHolder) list.getChildViewHolder(row)).icon);
    }

    @Test
    public void eachEntryOpensItsPage() throws Exception {
        Start user = new Start();
        user.start(HomeTabFragmentActivity.class, null);
        assertTrue("no home: " + user.texts(), user.waitForText("晨光序曲"));
        // the banner's slide or the row's name, the page (the phone show's HomeActivity is in its host), a text it shows
        Object[][] entries = {{3, ExclusiveMainPageActivity.class, "夜空的星"}, {4, KuRingDetailActivity.class, "雨后彩虹"},
                {5, KuRingCordovaActivity.class, "铃声问答"}, {6, DayRegisterActivity.class, "返回"},
                {7, DayRegisterActivity.class, "返回"}, {8, RecommendColorRingActivity.class, "设置"},
                {9, CreateWorkActivity.class, "本地剪辑"}, {"酷炫来电", BaseActivity.class, null},
                {"铃声体检", RingCheckupDialog.class, null}};
        // In the first column, an Integer is a banner slide index and a String is a row name. A
        // null third column means only the page type is checked.
        for (Object[] e : entries) {
            if (e[0] instanceof Integer) {
                EnViewFlipper banner = (EnViewFlipper) user.findId("banner_flipper");
                // Passing false switches the slide without animation, so the slide tapped next is
                // the one just set.
                banner.setCurrentItem((Integer) e[0], false);
                Start.runMainLooper(1000); // a while after the last tap (not a double tap)
                user.tap(banner);
            } else {
                openRow(user, (String) e[0]);
                if (e[1] == RingCheckupDialog.class) { // the ring check's dialog first
                    Start.click(Start.waitForDialog("开始体检").getWindow().getDecorView(), "开始体检");
                }
            }
            // The message names the entry, the page actually on top and all visible texts, so a
            // failure shows where the tap led.
            assertTrue(e[0] + " opens " + Start.top() + ": " + user.texts(), user.waitForActivity((Class<? extends Activity>) e[1])
                    && (e[2] == null || user.waitForText((String) e[2])));
            while (!(Start.top() instanceof HomeTabFragmentActivity)) { // back to the home, past what the page opened
                long landed = System.currentTimeMillis() + 1000; // once the page's answers on the way have come
                Start.waitUntil(() -> System.currentTimeMillis() > landed);
                // Finishing one page per pass also clears pages that the entry's page opened on
                // its own.
                Start.top().finish();
            }
            // The next entry is tapped only once the home's window shows again.
            assertTrue(Start.waitUntil(() -> Start.top().getWindow().getDecorView().isShown()));
        }
    }

    @Test
    public void suitIsSetInOneStep() throws Exception {
        Start user = new Start();
        user.start(HomeTabFragmentActivity.class, null);
        assertTrue("no home: " + user.texts(), user.waitForText("晨光序曲"));
        EnViewFlipper banner = (EnViewFlipper) user.findId("banner_flipper");
        // Slide 4 is the suit entry, the same slide the table above expects to open
        // KuRingDetailActivity showing 雨后彩虹.
        banner.setCurrentItem(4, false);
        Start.runMainLooper(1000);
        user.tap(banner);
        assertTrue("no suit: " + user.texts(), user.waitForActivity(KuRingDetailActivity.class) && user.waitForText("雨后彩虹"));
        user.tap(user.findText("雨后彩虹"));
        assertTrue("no menu: " + user.texts(), user.waitForText("一键设置"));
        user.tap(user.findText("一键设置"));
        // the suit's ringtone, alarm and SMS ring are downloaded and set in turn, and then the wait ends
        assertTrue("no notification sound set", user.waitUntil(() -> Settings.System.getString(
                RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.NOTIFICATION_SOUND) != null));
        // Polls until no WaitDialog among the shown dialogs is still showing. It runs only after
        // the notification sound is set, so the wait must have ended, not merely not yet begun.
        assertTrue("the wait stays", user.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof WaitDialog && dialog.isShowing()) return false;
            }
            return true;
        }));
    }
}
