package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 4, login: a phone number and the code sent to it log the user in through the sign-in
 * stand-in, and the account page shows the account and changes its nick name.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void phoneNumberAndCodeLogIn() throws Exception {
        Start user = new Start();
        user.start(LoginAndBindActivity.class, new Intent().putExtra("login_bind_type", 0));
        user.type("phone_login_numedit", "13800000001");
        user.tap(user.findId("get_code_btn"));
        assertTrue("no code page: " + user.top(), user.waitForActivity(LoginResultActivity.class));
        user.type("randomcode_editview", "1234");
        user.tap(user.findId("login_btn"));
        assertTrue("not logged in", user.waitUntil(() -> {
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            return info != null && info.isLogin();
        }));
        assertEquals("13800000001", AppSession.getInstance().getConfigInfo().getCaller());

        user.start(MyAccountManagerActivity.class, null);
        assertTrue("no account: " + user.texts(), user.waitForText("铃声小编"));

        // change the nick name: the server takes it and the account page shows it
        user.tap(user.findId("nickname_layout"));
        assertTrue("no nick name page", user.waitForActivity(ModifyNickNameActivity.class));
        user.type("edit_user_nickname", "新昵称");
        user.tap(user.findId("right_btn"));
        assertTrue("nick name not shown: " + user.texts(), user.waitForText("新昵称"));
    }
}
