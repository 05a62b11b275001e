/*
 * Opens the MV list of user "10002" and waits until a known title appears. It then checks which
 * titles belong to that user, clicks one, and checks that the detail page opens with that MV's id
 * and shows its title.
 */
package com.iflytek.kuyin.bizmvring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.start.Start;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.mainpage.MainPageMVListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainPageMVListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void listsAUsersMvsAndOpensOneInItsDetail() throws Exception {
        Intent extras = new Intent();
        extras.putExtra(MVListFragment.BUNDLE_ARG_USER_ID, "10002");
        Activity list = Start.startFragment(MainPageMVListFragment.class, extras);
        View root = list.getWindow().getDecorView();
        // waitForText returns every text shown once the given one appears. The other titles are
        // checked within that list.
        List<String> texts = Start.waitForText(root, "猫咪日常");
        assertTrue(texts.toString(), texts.contains("海边日落"));
        // A title that is not in this user's list must be absent.
        assertFalse(texts.toString(), texts.contains("城市夜景"));

        Start.click(root, "猫咪日常");
        // The click starts a new activity. The hosted fragment's class name and the MV id travel
        // as its extras.
        Activity page = Start.top();
        Intent detail = page.getIntent();
        assertEquals(MvDetailFragment.class.getName(), detail.getStringExtra("fragment_class_name"));
        assertEquals("mv003", detail.getStringExtra(MvDetailFragment.BUNDLE_ARG_MV_ID));

        // The detail page loads its own data, so its texts are awaited separately.
        texts = Start.waitForText(page.getWindow().getDecorView(), "猫咪日常");
        assertTrue(texts.toString(), texts.contains("猫咪日常"));
    }
}
