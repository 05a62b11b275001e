package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.querydymlist.AccountInfo;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 5, user pages: another user's main page shows the user's sign and the count of the user's
 * works from the backend stand-in, and its DIY tab lists the works.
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
    }
}
