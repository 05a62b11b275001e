package com.iflytek.kuyin.bizmvring;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvring.mvringhome.ranktop.MvRankTopFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MvRankTopTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void rankTopListsTheRanksAndTheirMvs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvRankTopFragment.class.getName());
        Activity activity = Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup().get();
        List<String> texts = waitForText(activity, "城市夜景");
        assertTrue(texts.toString(), texts.contains("风景榜"));
        assertTrue(texts.toString(), texts.contains("萌宠榜"));
        assertTrue(texts.toString(), texts.contains("海边日落"));
    }

    static List<String> waitForText(Activity activity, String text) throws Exception {
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            if (texts.contains(text)) {
                break;
            }
            Thread.sleep(50);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
