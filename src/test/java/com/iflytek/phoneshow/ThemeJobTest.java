/*
 * Runs the theme flow of the module's home page against the backend, with native graphics. It
 * waits for the column titles and for the theme grid to fill, then takes the first theme and taps
 * its setup button. It then waits until the API reports that theme as the one in use, with its
 * resources in the cache. Finally it opens the theme's detail page from the same grid cell and
 * checks its title and preview view. The permission flags and the help flag are set beforehand, so
 * the guide doesn't start in place of the themes.
 */
package com.iflytek.phoneshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.CacheUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * 来电秀主题: the home page lists the server's columns and themes; setting a theme downloads its
 * package, unpacks it and makes it the theme in use; its detail page shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeJobTest {

    private Application mApp;

    interface Condition {
        boolean met();
    }

    /**
     * Same polling as the other job tests, but with a 15-second limit and 50 ms pauses. Each round
     * idles the main looper so work posted to it reaches the views before the condition is
     * checked.
     */
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // the host's native graphics set up their buffer classes on the main thread, before the
        // page's image loader threads get to them (else the host may abort)
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        AppPreferences prefs = AppPreferences.instance(mApp);
        prefs.putBoolean("is_permission_auto_start_ok", true);
        prefs.putBoolean("is_permission_float_window", true);
        prefs.putBoolean("is_permission_contact", true);
        prefs.putBoolean("is_help_shown", true);
    }

    private BaseActivity open(Intent intent) {
        assertNotNull(intent);
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    @Test
    public void homeListsThemesAndSettingOneDownloadsAndAppliesIt() throws Exception {
        PhoneShowAPI.startHomeActivity(mApp);
        final BaseActivity home = open(shadowOf(mApp).getNextStartedActivity());
        final LinearLayout titles = (LinearLayout) home.findViewById(R.id.themeTitles);
        waitFor(new Condition() {
            public boolean met() {
                return titles.getChildCount() > 0;
            }
        });
        assertTrue(((TextView) titles.getChildAt(0)).getText().length() > 0);

        // A one-element array lets the anonymous Condition store the grid it finds, since it may
        // only capture effectively final locals.
        final GridView[] grid = new GridView[1];
        waitFor(new Condition() {
            public boolean met() {
                grid[0] = (GridView) home.findViewById(R.id.gridView);
                // The adapter count shows the data has arrived, and at least one laid-out child is
                // needed so getChildAt(0) below returns a real cell.
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 3
                        && grid[0].getChildCount() > 0;
            }
        });
        final ThemeDetailInfo theme = (ThemeDetailInfo) grid[0].getAdapter().getItem(0);
        assertNotNull(theme.uuid);

        assertEquals("设置", ((TextView) grid[0].getChildAt(0).findViewById(R.id.setupButton)).getText().toString());
        // The setup click returns at once. The theme only counts as applied once getCurrentTheme
        // reports the same uuid, so the wait compares uuids rather than objects.
        grid[0].getChildAt(0).findViewById(R.id.setupButton).performClick();
        waitFor(new Condition() {
            public boolean met() {
                ThemeDetailInfo used = PhoneShowAPI.getCurrentTheme();
                return used != null && theme.uuid.equals(used.uuid);
            }
        });
        assertNotNull(CacheUtil.checkResourceIsExist(theme.uuid));

        grid[0].getChildAt(0).findViewById(R.id.themePic).performClick();
        // The picture of the same cell opens the detail page from the home activity, so the next
        // intent is read from the home's shadow, not the application's.
        BaseActivity detail = open(shadowOf(home).getNextStartedActivity());
        assertEquals(theme.name, ((TextView) detail.findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.showView).getVisibility());
        // a theme that can't be shown closes the page
        assertFalse(detail.isFinishing());
    }
}
