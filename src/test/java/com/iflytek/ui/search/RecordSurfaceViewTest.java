/*
 * Starts the outer-circle animation with arguments 100, 100, 50, clears its running flag at once,
 * waits, and checks that the flag is still false.
 */
package com.iflytek.ui.search;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 录音外圈动画：一开始就停下的动画不再画下去。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordSurfaceViewTest {

    @Test
    public void anAnimationStoppedRightAfterItsStartStaysStopped() throws Exception {
        RecordSurfaceView view = new RecordSurfaceView(RuntimeEnvironment.getApplication());
        view.drawOutCircleAnination(100, 100, 50);
        view.setmOutSideAnimation(false);
        // The 300 ms sleep gives any work started by the animation time to set the flag again
        // before the check.
        Thread.sleep(300);
        try {
            assertFalse(view.ismOutSideAnimation());
        } finally {
            // The finally clears the flag even if the assert fails, so the animation is not left
            // running.
            view.setmOutSideAnimation(false);
        }
    }
}
