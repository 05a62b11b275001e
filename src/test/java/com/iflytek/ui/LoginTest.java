/*
 * Two Robolectric login tests against server.BackendServer, the sign-in and code accepting phone
 * 13800000001 with code 1234. The first walks the pages from the mine tab to the account and nick
 * name pages. The second starts signed out by clearing the account info, and it clears it again in
 * finally. That way a failed assertion does not leave a signed-in session to later tests.
 */
package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 4, login: from the mine tab, a phone number and the code sent to it log the user in through
 * the sign-in stand-in and the tab's header shows the account; the account page shows it and
 * changes its nick name. Signed in on the account page itself, its rows show the accounts.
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
        // page id 40 opens the home screen on its 我的 tab
        user.start(HomeTabFragmentActivity.class, new Intent().putExtra("key_push_pageid", "40"));
        assertTrue("no mine tab: " + user.texts(), user.waitForText("立即登录"));
        user.tap(user.findText("立即登录"));
        assertTrue("no sign-in page: " + user.top(), user.waitForActivity(LoginAndBindActivity.class));
        user.type("phone_login_numedit", "13800000001");
        // Asking for a code moves on to the code page.
        user.tap(user.findId("get_code_btn"));
        assertTrue("no code page: " + user.top(), user.waitForActivity(LoginResultActivity.class));
        user.type("randomcode_editview", "1234");
        user.tap(user.findId("login_btn"));
        assertTrue("not back on the mine tab: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // 铃声小编 is the nick name the server returns for this account.
        assertTrue("the mine tab's header not signed in: " + user.texts(), user.waitForText("铃声小编"));
        // The caller stored in the session is the phone typed in.
        assertEquals("13800000001", AppSession.getInstance().getConfigInfo().getCaller());

        user.start(MyAccountManagerActivity.class, null);
        assertTrue("no account: " + user.texts(), user.waitForText("铃声小编"));

        // change the nick name: the server takes it and the account page shows it
        user.tap(user.findId("nickname_layout"));
        assertTrue("no nick name page", user.waitForActivity(ModifyNickNameActivity.class));
        user.type("edit_user_nickname", "新昵称");
        // The title bar's right button submits the new nick name to the server.
        user.tap(user.findId("right_btn"));
        assertTrue("nick name not shown: " + user.texts(), user.waitForText("新昵称"));
    }

    @Test
    public void signingInOnTheAccountPageShowsTheBoundPhone() throws Exception {
        // With no account info, the page shows its signed-out rows, including the bind entry.
        AppSession.getInstance().getConfigInfo().setAccountInfo(null);
        Start user = new Start();
        user.start(MyAccountManagerActivity.class, null);
        try {
            // The sign-in dialog's fields are found by their hint texts.
            user.tap(user.findId("bind_caller_tag"));
            user.type("手机号", "13800000001");
            user.tap(user.findText("获取验证码"));
            user.type("验证码", "1234");
            user.tap(user.findText("登录"));
            // signed in there, the rows show the accounts again, the phone among them
            assertTrue("phone not shown: " + user.texts(), user.waitForText("13800000001"));
        } finally {
            // Clearing again in finally leaves the session signed out whether or not the assertion
            // passed.
            AppSession.getInstance().getConfigInfo().setAccountInfo(null);
        }
    }
}
