package com.iflytek.ringdiyclient.common.view.divider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 列表分隔线：配置了大小的线按其大小留出间隔，竖线也能画出。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerItemDecorationTest {

    /** A 300 x 300 list of three 50 x 50 items with this decoration, laid out. */
    public static RecyclerView list(int orientation, RecyclerView.ItemDecoration decoration) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), orientation, false));
        rv.addItemDecoration(decoration);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 300);
        return rv;
    }

    @Test
    public void horizontalLinesTakeTheConfiguredSize() {
        RecyclerView rv = list(LinearLayoutManager.VERTICAL,
                new HorizontalDividerItemDecoration.Builder(RuntimeEnvironment.getApplication()).color(Color.GRAY).size(4).build());

        assertEquals(4, rv.getChildAt(1).getTop() - rv.getChildAt(0).getBottom());
    }

    @Test
    public void verticalLinesTakeTheirSizeAndDraw() {
        RecyclerView rv = list(LinearLayoutManager.HORIZONTAL, new VerticalDividerItemDecoration() {
            {
                dividerType = DividerType.COLOR;
                colorProvider = new ColorProvider() {
                    @Override
                    public int getColor() {
                        return Color.GRAY;
                    }
                };
                sizeProvider = new SizeProvider() {
                    @Override
                    public int getSize(int position) {
                        return 4;
                    }
                };
            }
        });

        assertEquals(4, rv.getChildAt(1).getLeft() - rv.getChildAt(0).getRight());
        rv.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }
}
