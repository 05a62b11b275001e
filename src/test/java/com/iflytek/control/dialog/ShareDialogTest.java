/*
 * Opens ShareDialog with a listener that records events, taps the two platform views and then
 * cancel, and shows the dialog again before each tap. Both platform taps must report failure, with
 * codes 0 and 2, and the last tap must report cancel, in that order.
 */
package com.iflytek.control.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A ring shared to WeChat or Weibo from the share pane: the platforms are not there, not done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDialogTest {

    @Test
    public void shareToWeixinAndWeiboReportsNotDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        ShareDialog dialog = new ShareDialog(activity, new ShareResultListener() {
            @Override
            public void onShareSuccess(int platform) {
                events.add("success" + platform);
            }

            @Override
            public void onShareFailed(int platform) {
                events.add("failed" + platform);
            }

            @Override
            public void onShareCancel() {
                events.add("cancel");
            }
        }, "http://127.0.0.1/pic.png");
        // Ring id, type, audio address, name and singer are set before init and show.
        dialog.setRingInfo("r1", "1", "http://127.0.0.1/r1.mp3", "铃声", "歌手");
        dialog.init();
        dialog.show();
        dialog.findViewById(com.iflytek.ringdiyclient.R.id.share_weixin_view).performClick();
        // Runs what the tap posted to the main looper so its result is recorded before the next
        // tap.
        ShadowLooper.idleMainLooper();
        dialog.show();
        dialog.findViewById(com.iflytek.ringdiyclient.R.id.share_sina_view).performClick();
        ShadowLooper.idleMainLooper();
        dialog.show();
        dialog.findViewById(com.iflytek.ringdiyclient.R.id.cancel_btn_view).performClick();
        assertEquals("[failed0, failed2, cancel]", events.toString());
        // Releases the dialog after the last assertion.
        dialog.release();
    }
}
