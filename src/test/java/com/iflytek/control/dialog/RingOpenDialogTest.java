/*
 * Shows RingOpenDialog on a Robolectric activity, clicks OK and checks the intent that starts
 * OpenBizActivity. It then checks that the refresh listener fires only after the status-changed
 * broadcast is delivered.
 */
package com.iflytek.control.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.OpenBizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** 彩铃开通对话框：确定后打开开通页（业务类型随对话框），业务开通后通知刷新。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RingOpenDialogTest {

    @Test
    public void okOpensTheBusinessPageAndRefreshesWhenOpened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the anonymous listener can count into it.
        final int[] refreshed = {0};
        RingOpenDialog dialog = new RingOpenDialog(activity, 3, null, "春天", null, new RefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }
        });
        dialog.show();
        dialog.findViewById(com.iflytek.ringdiyclient.R.id.confirm_dlg_ok).performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenBizActivity.class.getName(), open.getComponent().getClassName());
        // The 3 passed to the constructor comes back as the tag_ring_reg_type extra, and the name
        // as ring_name.
        assertEquals(3, open.getIntExtra("tag_ring_reg_type", -1));
        assertEquals("春天", open.getStringExtra("ring_name"));
        // Starting the page alone must not trigger a refresh.
        assertEquals(0, refreshed[0]);

        activity.sendBroadcast(new Intent(KuRingManagerService.diyStatusChangedAction));
        // Delivers the queued broadcast on the main looper; one delivery must give exactly one
        // refresh.
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshed[0]);
    }
}
