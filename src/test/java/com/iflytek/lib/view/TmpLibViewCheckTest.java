package com.iflytek.lib.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.lib.view.stats.StatsLocInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TmpLibViewCheckTest {

    public static class F extends BaseFragment<String> {
        static int loads;
        static String arg;
        @Override
        public String createPresenter(Bundle s, Bundle b, StatsLocInfo p) { arg = b.getString("x"); return "p"; }
        @Override
        public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) { return new TextView(getContext()); }
        @Override
        protected void requestOrLoadData() { loads++; }
        @Override
        public String getTitle() { return "标题"; }
        @Override
        public boolean onBackPressed() { return true; }
    }

    @Test
    public void hostsFragment() {
        Intent intent = new Intent();
        intent.putExtra("fragment_class_name", F.class.getName());
        intent.putExtra("x", "y");
        ActivityController<BaseTitleFragmentActivity> c = Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup();
        BaseTitleFragmentActivity a = c.get();
        assertEquals("y", F.arg);
        assertEquals(1, F.loads);
        assertEquals("标题", ((TextView) a.findViewById(com.iflytek.ringdiyclient.ringbooks.R.id.lib_view_title_tv)).getText().toString());
        assertEquals("p", ((F) a.mFragment).mPresenter);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        final int[] got = {0};
        a.startActivityForResult(new Intent(a, BaseFragmentActivity.class), 7, (code, data) -> got[0] = code);
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, got[0]);
        CustomAskDialog d = new CustomAskDialog(a, "t", "c", false);
        d.show();
        d.findViewById(com.iflytek.ringdiyclient.ringbooks.R.id.dlg_cancel).performClick();
        assertFalse(d.isShowing());
    }
}
