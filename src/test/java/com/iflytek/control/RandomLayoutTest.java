/*
 * Two Robolectric tests of RandomLayout, which places its tags through the margins of their
 * RelativeLayout params. The first adds twelve 40x20 tags to a 1000x2000 layout and runs twenty
 * arranging passes through setNeedLayout and onDraw. It checks that each tag's top margin keeps
 * the tag inside the height. The second hosts six tags in a FrameLayout, draws the parent into a
 * bitmap canvas, and checks that each tag got a positive left margin.
 */
package com.iflytek.control;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 随机标签布局：标签分成许多行时，每次排版都放下全部标签。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RandomLayoutTest {

    @Test
    public void placesEveryTagWhenTheTagsFillManyRows() {
        RandomLayout layout = new RandomLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 12; i++) {
            TextView tag = new TextView(RuntimeEnvironment.getApplication());
            layout.addView(tag, new RelativeLayout.LayoutParams(40, 20));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 2000);

        // Each pass places the tags at random; twenty passes make a tag that overlaps none of the
        // five rows above it all but certain.
        for (int pass = 0; pass < 20; pass++) {
            // The flag is set before each onDraw so that every pass arranges the tags again.
            layout.setNeedLayout(true);
            layout.onDraw(new Canvas());
            for (int i = 0; i < layout.getChildCount(); i++) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
                // A 20 px tall tag fits when its top margin lies between 0 and 1980 of the 2000 px
                // height.
                assertTrue(lp.topMargin >= 0 && lp.topMargin + 20 <= 2000);
            }
        }
    }

    @Test
    public void arrangesTheTagsWhenItsParentDrawsItWithoutABackground() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RandomLayout layout = new RandomLayout(RuntimeEnvironment.getApplication(), null);
        parent.addView(layout, new FrameLayout.LayoutParams(1000, 2000));
        for (int i = 0; i < 6; i++) {
            TextView tag = new TextView(RuntimeEnvironment.getApplication());
            layout.addView(tag, new RelativeLayout.LayoutParams(40, 20));
        }
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 2000);

        // By default a ViewGroup with no background is marked will-not-draw, so its onDraw can be
        // skipped when the parent draws it; the tags must be arranged all the same.
        parent.draw(new Canvas(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888)));

        // every tag is moved in from the left edge, where it sits until the layout arranges it
        for (int i = 0; i < layout.getChildCount(); i++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
            assertTrue(lp.leftMargin > 0);
        }
    }
}
