/*
 * A Robolectric test that signs in through the mine tab's pages with code 1234 against
 * server.BackendServer. It then checks how the unread message the server holds shows up. This is a
 * badge on the tab bar, a count on the mine tab, and the message pages reached from it.
 */
package com.iflytek.ui;

import android.view.View;
import android.widget.TextView;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6, messages: after logging in from the mine tab, the home screen marks the unread message
 * that the backend stand-in holds for the user, the message page lists its kinds with their unread
 * counts and the system notices, and a kind's page shows its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startBackend() {
        // Started once before the test; the messages and their counts come from this server.
        server.BackendServer.start();
    }

    @Test
    public void unreadMessagesAreMarkedAndShown() throws Exception {
        Start user = new Start();
        user.startLauncher();
        assertTrue(user.waitForActivity(HomeTabFragmentActivity.class));
        user.tap(user.findText("我的"));
        assertTrue(user.waitForText("立即登录"));
        user.tap(user.findText("立即登录"));
        // Phone 13800000001 is the account the server holds the message for.
        user.type("phone_login_numedit", "13800000001");
        user.tap(user.findId("get_code_btn"));
        assertTrue(user.waitForActivity(LoginResultActivity.class));
        user.type("randomcode_editview", "1234");
        user.tap(user.findId("login_btn"));
        assertTrue(user.waitForActivity(HomeTabFragmentActivity.class));

        // the mine tab's badge on the other tabs, and the count on the mine tab
        user.tap(user.findText("推荐"));
        // The badge is checked while another tab is shown, and the unread count arrives
        // asynchronously, hence the wait.
        assertTrue("no unread mark", user.waitUntil(() -> user.findId("tab_5_newmsg").getVisibility() == View.VISIBLE));
        user.tap(user.findText("我的"));
        // Exactly "1": the server holds a single unread message for this user.
        assertEquals("1", ((TextView) user.findId("msg_count")).getText().toString());

        // The mine tab's message entry opens the message page.
        user.tap(user.findId("msg"));
        assertTrue(user.waitForActivity(MessageActivity.class));
        assertTrue("no notices: " + user.texts(), user.waitForText("欢迎使用"));
        assertTrue("no message kinds: " + user.texts(), user.waitForText("赞"));
        user.tap(user.findText("赞"));
        assertTrue(user.waitForActivity(MyMessageActivity.class));
        // A 赞 message names the liker and the liked work.
        assertTrue("no message: " + user.texts(), user.waitForText("阿声 赞了你的作品《晨光序曲》"));
    }
}
