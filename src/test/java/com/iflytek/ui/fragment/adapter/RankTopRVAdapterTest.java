/*
 * Builds a RecyclerView over a two-entry rank list whose first entry is null, lays it out at a
 * fixed size, and checks that both entries get a row and the real one shows its listen count.
 */
package com.iflytek.ui.fragment.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.ringbooks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 排行榜列表：榜单里的空项不显示内容，其余的榜照常显示。 */
@RunWith(RobolectricTestRunner.class)
public class RankTopRVAdapterTest {

    @Test
    public void anEmptyEntryOfTheRankListIsShownWithoutItsContent() {
        RankTop top = new RankTop();
        top.listencount = "1200";
        List<RankTop> tops = new ArrayList<RankTop>();
        // The null entry goes first, so the adapter has to bind it before it reaches the real
        // entry.
        tops.add(null);
        tops.add(top);
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rv.setAdapter(new RankTopRVAdapter(RuntimeEnvironment.getApplication(), tops, null));
        // Without a window, this explicit measure and layout is what makes the RecyclerView create
        // and bind rows; 2000 px leaves room for both.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);

        assertEquals(2, rv.getChildCount());
        // Child 1 is the non-null entry, and its listencount string must be shown unchanged.
        assertEquals("1200", ((TextView) rv.getChildAt(1).findViewById(R.id.rank_top_listen_count)).getText().toString());
    }
}
