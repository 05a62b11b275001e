package com.iflytek.ui.editorrecommend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.kuyin.Screens;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.start.Start;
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
        server.BackendServer.start();
    }

    @Test
    public void albumListOpensWithItsRingsAndTakesAComment() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);

        // page id "10" opens the home screen on its 每日热门 tab
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeTabFragmentActivity.class);
        home.putExtra("key_push_pageid", "10");
        Activity activity = Start.show(HomeTabFragmentActivity.class, home);
        assertTrue(waitForText(activity, "春天的铃声"));

        activity.findViewById(R.id.editor_recommend_item1).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        Activity detail = Start.show(KuRingDetailActivity.class, album);
        assertTrue(waitForText(detail, "晨光序曲"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("城市节拍"));

        ((EditText) detail.findViewById(R.id.edit_text)).setText("春天真好听");
        detail.findViewById(R.id.post_btn).performClick();
        // once posted, the comment shows under the rings with its author's name
        assertTrue(waitForText(detail, "阿声：春天真好听"));
    }

    /** Lets the main looper and the stand-in's answers run until the text shows, at most 20 s. */
    private static boolean waitForText(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 20000;
        while (!Screens.texts(root).contains(text) && System.currentTimeMillis() < end) {
            Start.runMainLooper(100);
            Thread.sleep(20);
        }
        return Screens.texts(root).contains(text);
    }
}
