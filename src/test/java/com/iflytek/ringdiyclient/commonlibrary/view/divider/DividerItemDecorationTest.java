package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 列表分隔线：横线留出左右边距，配置了大小的线按其大小留出间隔。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerItemDecorationTest {

    private static DividerBuilder sizedLines(DividerBuilder builder) {
        builder.colorProvider = new ColorProvider() {
            @Override
            public int getColor() {
                return Color.GRAY;
            }
        };
        builder.sizeProvider = new SizeProvider() {
            @Override
            public int getDividerSize(int position) {
                return 4;
            }
        };
        return builder;
    }

    @Test
    public void horizontalLinesKeepTheirMarginsAndSize() {
        DividerBuilder builder = sizedLines(new DividerBuilder(RuntimeEnvironment.getApplication()));
        builder.horizontalParams.setLeftMargin(12);
        builder.horizontalParams.setRightMargin(8);
        HorizontalDividerItemDecoration decoration = (HorizontalDividerItemDecoration) builder.build();
        RecyclerView rv = com.iflytek.ringdiyclient.common.view.divider.DividerItemDecorationTest.list(LinearLayoutManager.VERTICAL, decoration);

        Rect bounds = decoration.getDividerBounds(0, rv, rv.getChildAt(0));
        assertEquals(12, bounds.left);
        assertEquals(300 - 8, bounds.right);
        assertEquals(4, rv.getChildAt(1).getTop() - rv.getChildAt(0).getBottom());
        final List<Float> strokes = new ArrayList<Float>();
        rv.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                strokes.add(paint.getStrokeWidth());
            }
        });
        assertEquals(Arrays.asList(4f, 4f), strokes);
    }

    @Test
    public void verticalLinesTakeTheConfiguredSize() {
        RecyclerView rv = com.iflytek.ringdiyclient.common.view.divider.DividerItemDecorationTest.list(LinearLayoutManager.HORIZONTAL,
                sizedLines(new VerticalDividerItemDecoration.Builder(RuntimeEnvironment.getApplication())).build());

        assertEquals(4, rv.getChildAt(1).getLeft() - rv.getChildAt(0).getRight());
    }
}
