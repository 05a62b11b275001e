/*
 * Robolectric test that drives a FlipperLayout with hand-built touch events. The menu and content
 * views are 480x800 each. A slow drag to the right opens the layout, so its screen state is 1 and
 * the content is scrolled with a strip of it still on screen. A tap in that strip sets state 0,
 * and once the scroll animation has run, the content's scroll is back at 0.
 */
package com.iflytek.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 滑动布局：拖开后内容在右边留下一条边，在这条边上点一下又合上。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlipperLayoutTest {

    /**
     * Event time shared by every touch() call; each event comes 20 ms after the previous one, so
     * the speeds the layout sees follow from these steps.
     */
    private long time;

    @Test
    public void anOpenedLayoutKeepsAnEdgeThatClosesItWhenTapped() {
        FlipperLayout layout = new FlipperLayout(RuntimeEnvironment.getApplication(), null);
        View menu = new View(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        content.setClickable(true);
        layout.addView(menu, new ViewGroup.LayoutParams(480, 800));
        layout.addView(content, new ViewGroup.LayoutParams(480, 800));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // a slow drag to the right, let go past the middle, opens the layout
        time = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, 20, 400);
        // Moves to x 60, 100 and so on up to 300, 40 px per 20 ms; the extra move to 302 makes the
        // last step 2 px, so the speed at release is low.
        for (int x = 60; x <= 300; x += 40) {
            touch(layout, MotionEvent.ACTION_MOVE, x, 400);
        }
        touch(layout, MotionEvent.ACTION_MOVE, 302, 400);
        touch(layout, MotionEvent.ACTION_UP, 302, 400);
        // Lets the 600 ms of animation elapse, then computeScroll applies the scroller's position
        // to the views.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        layout.computeScroll();
        assertEquals(1, layout.getScreenState());
        // A content view moved to the right has a negative scrollX; with scrollX -400, 480 - 400 =
        // 80 px would still show.
        int shown = 480 + content.getScrollX();
        assertTrue("content left on screen: " + shown, shown > 0);

        // a tap on the content still showing at the right edge closes it again
        touch(layout, MotionEvent.ACTION_DOWN, 480 - shown / 2, 400);
        touch(layout, MotionEvent.ACTION_UP, 480 - shown / 2, 400);
        assertEquals(0, layout.getScreenState());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        layout.computeScroll();
        assertEquals(0, content.getScrollX());
    }

    private void touch(FlipperLayout layout, int action, float x, float y) {
        time += 20;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }
}
