package com.iflytek.phoneshow.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.domain.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A step page of the permission guide keeps its step when the system makes the screen again
 * (turned, or brought back after its process was dropped).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    @Test
    public void theWhitelistStepStaysAfterTheScreenIsMadeAgain() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PermissionFragment().setData(2, false, new PermissionInfo(), null, null))
                .commitNow();
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.markPosition)).getText().toString());

        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.markPosition)).getText().toString());
        assertEquals("一键添加>>", ((TextView) controller.get().findViewById(R.id.btn_set)).getText().toString());
    }
}
