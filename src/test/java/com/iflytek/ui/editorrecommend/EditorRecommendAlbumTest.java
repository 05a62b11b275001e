/*
 * Drives the app against the local backend as a signed-in user. It opens the home screen by a page
 * id, taps the first album and checks that album's rings on the detail page. It then posts a
 * comment there and waits for the comment to show.
 */
package com.iflytek.ui.editorrecommend;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home screen's 每日热门 tab lists the backend's albums; an album opens with its rings, and a
 * comment posted there shows in its comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EditorRecommendAlbumTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before all tests of the class; every screen below loads its data from this
        // backend.
        server.BackendServer.start();
    }

    @Test
    public void albumListOpensWithItsRingsAndTakesAComment() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        // Setting an account with id 10002 makes the session count as signed in, which posting the
        // comment below depends on.
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);

        // page id "10" opens the home screen on its 每日热门 tab
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeTabFragmentActivity.class);
        home.putExtra("key_push_pageid", "10");
        Start user = new Start();
        // The static Start.start launches the intent itself; the Start instance is used only to
        // wait and tap.
        Activity activity = Start.start(home);
        assertTrue(user.waitForText("春天的铃声"));

        user.tap(activity.findViewById(R.id.editor_recommend_item1));
        assertTrue(user.waitForActivity(KuRingDetailActivity.class));
        Activity detail = Start.top();
        // Both ring titles of the album must show before the comment is typed.
        assertTrue(user.waitForText("晨光序曲"));
        assertTrue(user.texts().contains("城市节拍"));

        ((EditText) detail.findViewById(R.id.edit_text)).setText("春天真好听");
        user.tap(detail.findViewById(R.id.post_btn));
        // once posted, the comment shows under the rings with its author's name
        assertTrue(user.waitForText("阿声：春天真好听"));
    }
}
