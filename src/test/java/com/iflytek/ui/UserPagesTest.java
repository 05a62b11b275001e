package com.iflytek.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.viewentity.FriendsDynamicEntity;
import com.iflytek.ui.viewentity.UserRingViewEntity;

import com.iflytek.start.Start;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, user pages: another user's main page shows the user's sign and the count of the user's
 * works from the backend stand-in, and its DIY tab lists the works, each of which it offers to set as
 * a ring; the MV member centre lists the member's privileges, and the VIP page shows the signed-in
 * user's privileges; one's own name on 我的
 * opens one's own page; a followed user shows among the people one follows, one among his fans, and
 * his works in the friends' news; an activity in the friends' news opens its page at its address;
 * the 腾讯微博 tabs of the friends' news and of the friends authorize Tencent Weibo; an exclusive
 * author's page shows its album and its rings; the mine tab's 喜欢 page shows the liked shows; a
 * downloaded ring plays from its file with no network; one's own ring shows drop a next page that
 * came after its timeout; a page opened without account info opens no leave-word board, and a page
 * whose result has none shows its shows count; one's own page lists its shows while the session
 * holds no account info; a made ring deleted on one's own page is removed at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void userMainPageShowsTheUser() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        account.mNickName = "阿声";
        Start user = new Start();
        user.start(UserMainPageActivity.class, new Intent().putExtra("bindinfo", account).putExtra("tag_loc", "测试"));
        assertTrue("no user: " + user.texts(), user.waitForText("原创铃声创作者"));
        assertTrue("no works count: " + user.texts(), user.waitForText("DIY 4"));
        user.tap(user.findText("DIY 4"));
        assertTrue("no DIY list: " + user.texts(), user.waitForText("夜空的星"));
        // the page shown is the active one (its toasts show), and the page left is paused
        UserRingViewEntity diy = ReflectionHelpers.getField(user.top(), "ringEntity");
        assertTrue("the shown DIY page is paused", diy.isActive());
        // a work's 设铃声 downloads it and asks what to set it as
        user.tap(user.findText("夜空的星"));
        user.tap(user.findText("设铃声"));
        Start.click(Start.waitForDialog("设为来电铃声").getWindow().getDecorView(), "取消");
        user.tap(user.findId("tab1_tv"));
        assertFalse("the DIY page left is still active", diy.isActive());
        user.tap(user.findId("tab2_tv"));
        assertTrue("the DIY page shown again is paused", diy.isActive());
    }

    @Test
    public void leaveWordOnAPageWithoutAccountOpensNoBoard() throws Exception {
        Start user = new Start();
        user.start(UserMainPageActivity.class, new Intent().putExtra("tag_loc", "测试"));
        user.tap(user.findText("留言"));
        assertTrue("not back on the page: " + user.top(), user.waitForActivity(UserMainPageActivity.class));
    }

    @Test
    public void showsCountOnAPageWhoseResultHasNoAccount() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AudioInfoCache.saveMainPageResult(new QueryMainPageResult(), "10002"); // a result without account info
        Start user = new Start();
        HttpManager2.getRequestQueue().stop();
        user.start(UserMainPageActivity.class, new Intent().putExtra("bindinfo", account).putExtra("tag_loc", "测试"));
        // the page's own request gets no answer, so the result without account info stays
        HttpManager2.getRequestQueue().cancelAll(request -> Integer.valueOf(145).equals(request.getTag()));
        HttpManager2.getRequestQueue().start();
        assertTrue("no shows count: " + user.texts(), user.waitForText("铃声MV 1"));
    }

    @Test
    public void onesOwnPageWithNoAccountInTheSessionListsItsShows() throws Exception {
        AppSession.getInstance().getConfigInfo().setAccountInfo(null);
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        Start user = new Start();
        user.start(UserMainPageActivity.class, new Intent().putExtra("bindinfo", account).putExtra("isme", true));
        // the list reports its count as it shows
        assertTrue("no shows: " + user.texts(), user.waitForText("海边的傍晚，风很轻"));
    }

    @Test
    public void deletingOnesMadeRingRemovesTheWork() throws Exception {
        Start user = new Start();
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        assertTrue(user.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));
        AccountInfo me = new AccountInfo();
        me.mId = "10001";
        user.start(UserMainPageActivity.class, new Intent().putExtra("bindinfo", me).putExtra("isme", true));
        assertTrue("no works count: " + user.texts(), user.waitForText("DIY 4"));
        user.tap(user.findText("DIY 4"));
        assertTrue("no DIY list: " + user.texts(), user.waitForText("老电话铃"));
        user.tap(user.findText("删除", 3, false)); // 老电话铃's
        Start.click(Start.waitForDialog("确定要删除吗？").getWindow().getDecorView(), "确定");
        URL ring = new URL(System.getProperty("ringdiyclient.server") + "/queryringwithlink.aspx?id=900005");
        assertTrue("the work is still there", user.waitUntil(() -> read(ring).contains("铃声不存在")));
    }

    @Test
    public void mvMemberCentreListsPrivileges() throws Exception {
        Start user = new Start();
        user.start(MVMemberCenterActivity.class, new Intent().putExtra("tag_loc", "消息"));
        assertTrue("no privileges: " + user.texts(), user.waitForText("会员可免费设置视频铃声"));
    }

    @Test
    public void vipPageShowsPrivileges() throws Exception {
        Start user = new Start();
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        assertTrue(user.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));
        user.start(VIPPrivilegeActivity.class, new Intent());
        assertTrue("no account on the VIP page: " + user.texts(), user.waitForText("为手机号铃声小编开通酷音会员"));
    }

    @Test
    public void followingAUserShowsOnBothSidesAndInTheFriendsNews() throws Exception {
        Start user = new Start();
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        assertTrue(user.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));

        AccountInfo other = new AccountInfo();
        other.mId = "10002";
        other.mNickName = "阿声";
        user.start(UserMainPageActivity.class, new Intent().putExtra("bindinfo", other));
        assertTrue("no user: " + user.texts(), user.waitForText("原创铃声创作者"));
        user.tap(user.findId("mp_like_other_tip"));

        // page id 40 opens the home screen on its 我的 tab
        user.start(HomeTabFragmentActivity.class, new Intent().putExtra("key_push_pageid", "40"));
        assertTrue("no mine tab: " + user.texts(), user.waitForText("我的主页"));
        user.tap(user.findId("user_name"));
        assertTrue("not one's own page: " + user.top(), user.waitForActivity(UserMainPageActivity.class));
        user.tap(user.findId("like_layout"));
        assertTrue("not among the people one follows: " + user.texts(), user.waitForText("阿声"));
        user.tap(user.findText("阿声"));
        assertTrue("no user: " + user.texts(), user.waitForText("原创铃声创作者"));
        user.tap(user.findId("fans_layout"));
        assertTrue("not among his fans: " + user.texts(), user.waitForText("铃声小编"));

        user.start(MyFriendsActivity.class, null);
        user.tap(user.findId("my_love_person_tv"));
        assertTrue("no works in the friends' news: " + user.texts(), user.waitForText("小猫来电"));
    }

    @Test
    public void anActivityInTheFriendsNewsOpensItsPage() throws Exception {
        Start user = new Start();
        MyFriendsActivity page = (MyFriendsActivity) user.start(MyFriendsActivity.class, null);
        FriendsDynamicEntity news = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mEntity"), "mFriendsDynamicEntity");
        String url = System.getProperty("ringdiyclient.server") + "/act/ra01";
        FriendsDymInfo2 act = new FriendsDymInfo2(JSON.parseObject("{\"useractivityid\":\"a1\",\"restype\":\"4\","
                + "\"actinfo\":{\"actno\":\"ra01\",\"actname\":\"晒出你的铃声秀\",\"linkurl\":\"" + url + "\"}}"));
        // the tap on the news entry
        news.onClickDuJia(null, act, 0, 0);
        assertTrue("no activity page: " + user.top(), user.waitForActivity(KuRingCordovaActivity.class));
        assertEquals(url, user.top().getIntent().getStringExtra(KuRingCordovaActivity.LINK_URL));
        assertEquals("ra01", user.top().getIntent().getStringExtra(KuRingCordovaActivity.ACTID));
    }

    @Test
    public void friendsTencentTabsAuthorizeTencentWeibo() throws Exception {
        Start user = new Start();
        user.start(MyFriendsActivity.class, null);
        // the friends' news (the authorization page, which no one can sign in on here, closes at once)
        user.tap(user.findText("腾讯微博"));
        user.findText("授权腾讯微博").performClick();
        assertEquals(OAuthV2AuthorizeWebView.class.getName(), startedActivity());
        // the friends (their page's views come after the news page's)
        user.tap(user.findText("好友"));
        user.tap(user.findId("tenc_friends_tv", 2));
        assertEquals("授权腾讯微博", ((TextView) user.findId("menu_page_bind_btn", 2)).getText().toString());
        user.findId("menu_page_bind_btn", 2).performClick();
        assertEquals(OAuthV2AuthorizeWebView.class.getName(), startedActivity());
    }

    @Test
    public void exclusiveAuthorsPageShowsItsAlbum() throws Exception {
        Start user = new Start();
        user.start(ExclusiveMainPageActivity.class, new Intent().putExtra("userid", "10003"));
        assertTrue("no album: " + user.texts(), user.waitForText("读家为你挑的铃声"));
        // the album's rings, asked for once the author's detail has named the album
        assertTrue("no rings: " + user.texts(), user.waitForText("夜空的星"));
    }

    @Test
    public void likedPageShowsItsShowsList() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);
        Start user = new Start();
        user.start(HomeTabFragmentActivity.class, null);
        user.tap(user.findText("我的"));
        assertTrue("no mine tab: " + user.texts(), user.waitForText("喜欢"));
        user.tap(user.findText("喜欢"));
        assertTrue("not the liked page: " + user.top(), user.waitForActivity(UserStoreActivity.class));
        user.tap(user.findText("铃声MV"));
        // the liked-shows list answered by the stand-in (none liked yet)
        assertTrue("no liked shows list: " + user.texts(), user.waitForText("这里还什么都没有哦"));
    }

    @Test
    public void downloadedRingPlaysWithoutNetwork() throws Exception {
        File ring = new File(StoragePathHelper.getRingDir(), "海浪.wav");
        try (InputStream in = new URL(System.getProperty("ringdiyclient.server") + "/res/ring/900004.wav").openStream()) {
            Files.copy(in, ring.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Start user = new Start();
        user.start(UserWorkActivity.class, new Intent().putExtra("type", 2).putExtra("tag_loc", "我的"));
        assertTrue("no downloaded ring: " + user.texts(), user.waitForText("海浪"));
        user.tap(user.findText("海浪"));
        assertTrue("the ring is not played", user.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            return player != null && player.currentItem != null && ring.getPath().equals(player.currentItem.filePath);
        }));
    }

    @Test
    public void onesShowsDropANextPageThatTimedOut() throws Exception {
        Start user = new Start();
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        assertTrue(user.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));
        releaseShows("10001", 20); // with the catalogue's one, a second page
        MyRingShowActivity page = (MyRingShowActivity) user.start(MyRingShowActivity.class, new Intent());
        PullToRefreshListView shows = (PullToRefreshListView) page.findViewById(R.id.listview);
        ListView list = shows.getRefreshableView();
        assertTrue("no shows: " + user.texts(), user.waitUntil(() -> items(list) == 20));

        // at the end of the list the next page is pulled up, its answer slower than its timer (30 s)
        list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - list.getChildAt(0).getHeight());
        Start.runMainLooper(100);
        HttpManager2.getRequestQueue().stop(); // the request waits in the queue
        user.swipe(shows, "up");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        assertTrue("no timeout", user.waitUntil(() -> "网络超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        HttpManager2.getRequestQueue().start();
        Thread.sleep(1000);
        Start.runMainLooper(100);
        assertEquals("the page that timed out is added after all", 20, items(list));
    }

    /** The class of the activity that the app started last, or null. */
    private static String startedActivity() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The stand-in's answer at this address ("" when none). */
    private static String read(URL url) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static int items(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Shows of ring 900006 by this user, released at the backend stand-in. */
    private static void releaseShows(String userId, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ringdiyclient.server") + "/s_ringshow.aspx").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("<request><cmd>s_ringshow</cmd><param><userid>" + userId + "</userid><wkno>900006</wkno></param></request>")
                        .getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
    }
}
