/*
 * Checks CacheForEverHelper's entry lifetimes and its download-count helpers against a Robolectric
 * application, with init run before every test. Writes are queued on the helper's executor, so
 * each test calls flushWrites before reading anything back.
 */
package com.iflytek.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cached results live for their life in seconds (-1: for ever) and are written behind the caller on
 * the helper's single thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheForEverHelperTest {

    @Before
    public void setUp() {
        CacheForEverHelper.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Submits an empty task and blocks until it has run; the executor takes tasks in submission
     * order, so every earlier queued write has finished once this returns.
     */
    private static void flushWrites() throws Exception {
        CacheForEverHelper.getInstance().executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    @Test
    public void entriesExpireAfterTheirLifeButNotWithoutOne() throws Exception {
        CacheForEverHelper.saveToDisk("short", "s", 1);
        CacheForEverHelper.saveToDisk("forever", "f", -1);
        CacheForEverHelper.putForDays("days", "d", 7);
        flushWrites();
        assertEquals("s", CacheForEverHelper.get("short"));
        assertEquals("d", CacheForEverHelper.get("days"));

        // 1.2 s outlasts the 1-second life of "short" but not the 7 days of "days", and "forever",
        // saved with -1, must still be there.
        Thread.sleep(1200);
        assertNull(CacheForEverHelper.get("short"));
        assertEquals("f", CacheForEverHelper.get("forever"));
        assertEquals("d", CacheForEverHelper.get("days"));

        CacheForEverHelper.remove("forever");
        assertNull(CacheForEverHelper.get("forever"));
    }

    @Test
    public void countsAreKeptAsTextAndReadBackWithAFallback() throws Exception {
        CacheForEverHelper.saveDownloadTimes("ring1", 12);
        flushWrites();
        assertEquals(12, CacheForEverHelper.getDownloadTimes("ring1"));
        // A key never saved reads back as the fallback 0 rather than failing.
        assertEquals(0, CacheForEverHelper.getDownloadTimes("never-saved"));
    }
}
