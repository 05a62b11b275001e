/*
 * Tests KeyWordHistory, a singleton shared by every test. setUp therefore initialises the disk
 * cache with the Robolectric application and clears the history, so each test starts empty. The
 * first test checks order, repeats and the cap through addKeyWord alone. The second reads the
 * cache entry keywords_history_searchkey directly and imitates a fresh start by replacing
 * mKeyWordList and running KeyListGenerator by hand. Last, it drains the cache's executor before
 * clearing.
 */
package com.iflytek.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheForEverHelper$ListHistoryHelper;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search history: newest first, no repeats, at most 30, saved on each change and loaded back at
 * start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyWordHistoryTest {

    private KeyWordHistory history;

    @Before
    public void setUp() {
        // The cache is initialised before the history is fetched and cleared, because clearAll
        // also removes the saved entry.
        CacheForEverHelper.init(RuntimeEnvironment.getApplication());
        history = KeyWordHistory.getInstance();
        history.clearAll();
    }

    /**
     * Maps keys to mFmtedName so lists compare as strings, for example "[a, c, b]".
     */
    private static List<String> names(List<SearchKey> keys) {
        List<String> names = new ArrayList<String>();
        for (SearchKey key : keys) {
            names.add(key.mFmtedName);
        }
        return names;
    }

    @Test
    public void newestFirstWithoutRepeatsAndCappedAtThirty() {
        history.addKeyWord(new SearchKey("a"));
        history.addKeyWord(new SearchKey("b"));
        history.addKeyWord(new SearchKey("c"));
        // Adding "a" again moves it to the front instead of adding a second copy: a, b, c, a
        // leaves [a, c, b].
        history.addKeyWord(new SearchKey("a"));
        assertEquals("[a, c, b]", names(history.getKeywordHistoryListV2()).toString());

        // 40 more keys on top of the 3 make 43. The cap keeps the newest 30, k39 down to k10, so
        // a, b, c and k0 to k9 are dropped.
        for (int i = 0; i < 40; i++) {
            history.addKeyWord(new SearchKey("k" + i));
        }
        List<SearchKey> keys = history.getKeywordHistoryListV2();
        assertEquals(KeyWordHistory.MAX_HISTORY_SIZE, keys.size());
        assertEquals("k39", keys.get(0).mFmtedName);
        assertEquals("k10", keys.get(29).mFmtedName);
    }

    @Test
    public void savedHistoryIsLoadedIntoAnEmptyHistoryOnly() throws Exception {
        history.addKeyWord(new SearchKey("saved1"));
        history.addKeyWord(new SearchKey("saved2"));
        // Every add saves, so the cache already holds both keys, newest first.
        Object saved = CacheForEverHelper.get("keywords_history_searchkey");
        assertEquals("[saved2, saved1]",
                names(((CacheForEverHelper$ListHistoryHelper) saved).mDataList).toString());

        // a new process starts with an empty history and loads the saved one
        history.mKeyWordList = new ArrayList<SearchKey>();
        // run() is called on this thread rather than started as a thread, so the load is done
        // before the assert.
        new KeyListGenerator(history).run();
        assertEquals("[saved2, saved1]", names(history.getKeywordHistoryListV2()).toString());

        // keys added before the load are not mixed with the saved ones
        history.mKeyWordList = new ArrayList<SearchKey>();
        // A key added before the load makes the list non-empty, and the load then leaves it as it
        // is.
        history.mKeyWordList.add(new SearchKey("typed"));
        new KeyListGenerator(history).run();
        assertEquals("[typed]", names(history.getKeywordHistoryListV2()).toString());

        // the saves still queued for the disk are written first, as a user's clear comes later
        CacheForEverHelper.getInstance().executor.submit(new Runnable() { public void run() { } }).get();
        // clearAll empties both the list and the saved entry. If an earlier queued save were
        // written after it, the entry would reappear.
        history.clearAll();
        assertTrue(history.getKeywordHistoryListV2().isEmpty());
        assertNull(CacheForEverHelper.get("keywords_history_searchkey"));
    }
}
