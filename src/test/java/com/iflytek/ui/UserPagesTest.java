package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ui.login.LoginHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 5, user pages: another user's main page shows the user's sign and the count of the user's
 * works from the backend stand-in, and its DIY tab lists the works; the MV member centre lists the
 * member's privileges, and the VIP page shows the signed-in user's privileges.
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
    public void mvMemberCentreListsPrivileges() throws Exception {
        AppUser user = new AppUser();
        user.start(MVMemberCenterActivity.class, new Intent().putExtra("tag_loc", "消息"));
        assertTrue("no privileges: " + user.texts(), user.waitForText("会员可免费设置视频铃声"));
    }

    @Test
    public void vipPageShowsPrivileges() throws Exception {
        AppUser user = new AppUser();
        new LoginHelper().login(MyApplication.getInstance(), "1", "13800000001", null, null, "1234", null);
        assertTrue(user.waitUntil(() -> AppSession.getInstance().getConfigInfo().isLogin()));
        user.start(VIPPrivilegeActivity.class, new Intent());
        assertTrue("no VIP page: " + user.texts(), user.waitForText("开通会员"));
    }
}
