/*
 * Gives a RecyclerView a one-item anonymous adapter whose holder wraps a prebuilt TextView, lays
 * the list out at 300 by 300, and checks that its only child is that same TextView. This shows
 * that the holder hands the view it was built with to the list as its item view.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 推荐页的头部：列表用它的 holder 显示头部视图。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendHeaderHolderTest {

    @Test
    public void theListShowsTheHeaderOfItsHolder() {
        final TextView header = new TextView(RuntimeEnvironment.getApplication());
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rv.setAdapter(new RecyclerView.Adapter<RecommendHeaderHolder>() {
            @Override
            public RecommendHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every call wraps the same header instance, and the empty anonymous subclass adds
                // no behaviour of its own.
                return new RecommendHeaderHolder(header) {
                };
            }

            @Override
            public void onBindViewHolder(RecommendHeaderHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // A single item makes position 0 the header; onBindViewHolder is empty, so nothing
                // touches the view after it is created.
                return 1;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 300);

        // assertSame compares identity, so a copy of the header, or a wrapper around it, would
        // fail.
        assertSame(header, rv.getChildAt(0));
    }
}
