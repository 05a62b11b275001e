/*
 * Robolectric tests of category browsing against a local backend. The first test opens
 * CategoryDetailActivityNew with a Column in a bundle, waits for the column's ring titles, taps
 * the play button in one ring's row and waits for the player to pick up an item. The second test
 * refreshes a category list whose time span covers now and checks what CacheForEverHelper stores.
 * For that check, cache writes are made synchronous for the duration of the test.
 */
package com.iflytek.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.start.Start;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.common.util.concurrent.MoreExecutors;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * Browse: a column of a category (as the category page opens it) lists its rings from the backend,
 * and a ring plays when its play button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryBrowseTest {

    @BeforeClass
    public static void startBackend() {
        // Started once before any test; the ring titles asserted below come from this backend.
        server.BackendServer.start();
    }

    @Test
    public void columnListsItsRingsAndATappedRingPlays() throws Exception {
        Column column = new Column();
        // The column id decides which rings the backend returns for this screen.
        column.id = "3001";
        column.name = "热门铃声";
        Bundle bundle = new Bundle();
        // The activity reads the column and location tag from the bundle stored under key_bundle.
        bundle.putSerializable("key_column", column);
        bundle.putString("tag_loc", "推荐|分类|流行");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivityNew.class);
        intent.putExtra("key_bundle", bundle);
        Activity activity = Start.start(intent);
        View root = activity.getWindow().getDecorView();

        // Waits until this title appears, then returns all texts in the view tree; the other
        // assertions check that the list holds this column's rings and not 起床号.
        List<String> texts = Start.waitForText(root, "海边的风");
        assertTrue(texts.contains("晨光序曲"));
        assertTrue(texts.contains("雨后彩虹"));
        assertFalse(texts.contains("起床号"));

        // The play button is looked up inside the ring's own row, so the tapped button belongs to
        // 晨光序曲 and not to the first row.
        rowOf(root, "晨光序曲").findViewById(R.id.ring_row_play).performClick();
        // Playback starts asynchronously and the player may still be null, so both are checked on
        // each poll.
        Start.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            return player != null && player.currentItem != null;
        });
        assertNotNull(MyApplication.getPlayer().currentItem);
    }

    @Test
    public void aRefreshedCategoryListIsCachedWithItsNewSpan() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        Category category = new Category();
        // Starts one day (86400000 ms) before now and ends one day after, in the same format the
        // result parses, so now lies inside the span.
        category.starttime = format.format(new Date(now - 86400000L));
        category.endtime = format.format(new Date(now + 86400000L));
        ArrayList<Category> categories = new ArrayList<Category>();
        categories.add(category);
        QueryCategoryListResult result = new QueryCategoryListResult();
        result.addList(categories);

        CacheForEverHelper cache = CacheForEverHelper.getInstance();
        ExecutorService writer = cache.executor;
        // A direct executor runs the cache save on this thread, so getCategoryResult below sees
        // it; the finally block restores the shared writer for other tests.
        cache.executor = MoreExecutors.newDirectExecutorService();
        try {
            // A fresh result still has the placeholder span, so it is refreshed and saved once.
            assertTrue(result.updateList(true));
            QueryCategoryListResult cached = CacheForEverHelper.getCategoryResult();
            // The cached start time matching the category's shows the saved span came from the
            // list.
            assertEquals(category.starttime, cached.mStartTime);
            // The cached copy already has a real span, so refreshing it again must report no
            // update.
            assertFalse(cached.updateList(true));
            assertTrue(cached.needShowCacheData());
        } finally {
            cache.executor = writer;
        }
    }

    /** The list row that shows this ring title. */
    private static View rowOf(View view, String title) {
        // Matches a TextView whose text equals the title exactly, then climbs parents to the row's
        // root; the title must sit inside a view with id ring_row_root.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            while (view.getId() != R.id.ring_row_root) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth-first over children; null when no matching row exists.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
