/*
 * Robolectric UI tests that drive the app through the Start helper, with every page loading from
 * server.BackendServer. The first test by name order launches from the launcher and logs in
 * through LoginHelper with phone 13800000001 and code 1234. Its likes therefore land on a
 * signed-in account. Later tests reach their page through openEntry, which reuses a home screen
 * already on top or starts a fresh one. They then tap the named row of the home list.
 */
package com.iflytek.ui;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.Start;
import com.iflytek.ui.create.CreateRingDetailActivity;
import com.iflytek.ui.fragment.recommend.HomeEntriesTest;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home's DIY theme, DIY activity, star zone and ring-show activity: each opens
 * its page with what the backend stand-in's catalogue gives it; a theme's work is liked and opens
 * the created-ring detail, which plays; the star zone says a typed text in the star's voice.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the launcher's case first: the splash closes over a running app
@Config(qualifiers = "w360dp-h640dp") // the start's phone screen
public class DiyEntriesTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class, before any test, because every page here fills its lists
        // from this server.
        server.BackendServer.start();
    }

    /** Taps the home's row of that entry (past the banner's ten). */
    private static void openEntry(Start user, String name) throws Exception {
        // Starting the home screen only when it is not on top avoids stacking a second home over
        // the one the launcher case left.
        if (!(user.top() instanceof HomeTabFragmentActivity)) {
            user.start(HomeTabFragmentActivity.class, null);
        }
        // 晨光序曲 is in the home list's loaded data, so seeing it means the rows exist before openRow
        // searches them.
        assertTrue("no home: " + user.texts(), user.waitForText("晨光序曲"));
        HomeEntriesTest.openRow(user, name);
    }

    @Test
    public void diyThemeListsItsWorksALikeCountsAndAWorkPlays() throws Exception {
        Start user = new Start();
        user.startLauncher(); // (which gives the app's config its context: the requests name the user)
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // Signs in directly, not through the pages; the arguments are the user id, phone and code
        // 1234, the rest left null.
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        // Login finishes asynchronously, so the test waits on isLogin before opening a page whose
        // requests name the user.
        assertTrue(user.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));
        openEntry(user, "叫醒早晨");
        // Also waiting for the refresh label to go keeps the list from being rebuilt after the row
        // below is looked up.
        assertTrue("no theme page: " + user.texts(), user.waitForActivity(DiyThemeDetailActivity.class) && user.waitForText("城市节拍")
                && user.waitUntil(() -> user.findText("正在刷新...") == null));
        // the first row's (城市节拍, the newest)
        View row = (View) user.findText("城市节拍").getParent().getParent();
        // The row is found two parents above the title text, so this lookup depends on the row
        // layout's nesting.
        TextView likes = (TextView) row.findViewById(R.id.theme_ring_praise_count);
        user.tap(row.findViewById(R.id.theme_ring_praise));
        // Expecting exactly "1" requires the work to start with no likes in the server's data.
        assertTrue("not liked: " + user.texts(), user.waitUntil(() -> "1".equals(likes.getText().toString())));

        Thread.sleep(1000); // the like on its way to the server
        user.tap(user.findText("城市节拍"));
        // 评论 on the opened row is what leads to the work's detail page.
        user.tap(user.findText("评论"));
        assertTrue("no work page: " + user.top(), user.waitForActivity(CreateRingDetailActivity.class));
        // 收藏(1) on a freshly opened page shows the count came back from the server, not just the
        // earlier row's local text.
        assertTrue("the like is not kept: " + user.texts(), user.waitForText("收藏(1)"));
        // Playing is taken to mean the player has a current item; its play state is not checked
        // here.
        assertTrue("the work is not played", user.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            return player != null && player.currentItem != null;
        }));
    }

    @Test
    public void diyVideoActivityShowsItsVideoAndDescription() throws Exception {
        Start user = new Start();
        openEntry(user, "早安接力");
        assertTrue("no activity page: " + user.texts(), user.waitForActivity(DiyThemeDetailActivity.class)
                && user.waitForText("录下你的早安，配一首起床铃"));
        // findId looks the view up by its resource name.
        assertEquals(View.VISIBLE, user.findId("play_video").getVisibility());
    }

    @Test
    public void starZoneSaysATypedTextInTheStarsVoice() throws Exception {
        Start user = new Start();
        openEntry(user, "小燕专区");
        assertTrue("no star zone: " + user.texts(), user.waitForActivity(StarZoneActivity.class) && user.waitForText("让小燕为你说"));
        // the works in the star's voice, under the star and the text box
        ((PullToRefreshListView) user.findId("list_view")).getRefreshableView().setSelection(2);
        // Scrolling to position 2 makes the works rows get laid out so their titles can be found.
        assertTrue("no works: " + user.texts(), user.waitForText("海边的风") && user.waitForText("夜空的星"));
        ((PullToRefreshListView) user.findId("list_view")).getRefreshableView().setSelection(0);
        // Scrolling back to 0 first puts the text box and button among the shown rows again.
        user.type("star_tts_text_edit", "早上好，起床啦");
        user.tap(user.findId("star_tts_btn"));
        // The button shows 停止 while the voice plays.
        assertTrue("not said: " + user.texts(), user.waitForText("停止"));

        // a text of blanks is refused: the player gets no voice to play
        ShadowToast.reset();
        user.type("star_tts_text_edit", "  ");
        user.tap(user.findId("star_tts_btn"));
        // The toast text is pinned as the app shows it for this case.
        assertEquals("网络连接失败，请稍后再试", Start.waitForToast());
        // No 停止 means no playback started for the blank text.
        assertTrue(user.findText("停止") == null);
    }

    @Test
    public void ringShowActivityListsItsShows() throws Exception {
        Start user = new Start();
        // The home row's name differs from the activity title checked below.
        openEntry(user, "晒出你的铃声秀");
        assertTrue("no activity: " + user.top(), user.waitForActivity(RingShowActDetailActivity.class));
        assertTrue("no shows: " + user.texts(), user.waitForText("早安，这座城市"));
    }
}
