package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.querydymlist.AccountInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 5, user pages: another user's main page shows the user's sign and the count of the user's
 * works from the backend stand-in, and its DIY tab lists the works; the mine tab's 喜欢 page shows
 * the liked rings and shows.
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
        AppUser user = new AppUser();
        user.start(UserMainPageActivity.class, new Intent().putExtra("bindinfo", account).putExtra("tag_loc", "测试"));
        assertTrue("no user: " + user.texts(), user.waitForText("原创铃声创作者"));
        assertTrue("no works count: " + user.texts(), user.waitForText("DIY 4"));
        user.tap(user.findText("DIY 4"));
        assertTrue("no DIY list: " + user.texts(), user.waitForText("夜空的星"));
    }

    @Test
    public void likedPageShowsItsShowsList() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);
        AppUser user = new AppUser();
        user.start(HomeTabFragmentActivity.class, null);
        user.tap(user.findText("我的"));
        assertTrue("no mine tab: " + user.texts(), user.waitForText("喜欢"));
        user.tap(user.findText("喜欢"));
        assertTrue("not the liked page: " + user.top(), user.waitForActivity(UserStoreActivity.class));
        user.tap(user.findText("铃声MV"));
        // the liked-shows list answered by the stand-in (none liked yet)
        assertTrue("no liked shows list: " + user.texts(), user.waitForText("这里还什么都没有哦"));
    }
}
