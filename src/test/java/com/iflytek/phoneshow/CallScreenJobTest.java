/*
 * Exercises the phone-show feature. setUp writes a 64×64 PNG, builds a single-image theme from it,
 * applies the theme, and idles the main looper so the services it starts can run. Each test
 * changes the shadow telephony call state or broadcasts an outgoing call, then counts the windows
 * in the shadow WindowManager that contain a ThemeShowView. waitFor polls that count, because a
 * theme window is added or removed over several looper rounds.
 */
package com.iflytek.phoneshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.views.ThemeShowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.BackendServer;

/**
 * 来电秀: with a theme applied, a ringing call (the phone is Robolectric's telephony) shows the
 * theme over the call screen; the end of the call removes it. An outgoing call shows it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenJobTest {

    /**
     * A fresh folder for every test, deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private Application mApp;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Polls for up to 10 s. Each round advances the main looper's clock by 600 ms so delayed posts
     * run, then checks the condition. It throws AssertionError when time runs out.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Searches the view tree depth first and returns true at the first ThemeShowView found.
     */
    private static boolean showsTheme(View view) {
        if (view instanceof ThemeShowView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsTheme(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The windows over the screen that show a phone-show theme. */
    private int themeWindows() {
        // The shadow window manager keeps every view added as a window.
        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE));
        // Counts windows rather than matching views, so a second theme window gives 2 and the
        // tests can demand exactly one.
        int count = 0;
        for (View view : windows.getViews()) {
            if (showsTheme(view)) {
                count++;
            }
        }
        return count;
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        File picture = mFolder.newFile("show.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A blank ARGB_8888 bitmap is compressed to the file, which is closed before the path is
        // used.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The same picture path is passed for both image arguments.
        ThemeDetailInfo theme = PhoneShowAPI.createSingleImageToTheme("我的来电秀", null,
                picture.getAbsolutePath(), picture.getAbsolutePath());
        assertNotNull(theme);
        // Applying the theme is what makes calls show it. Without this, every count would stay 0.
        ThemeHelper.getInstance().settingTheme(theme);
        // the phone runs the services the module starts (the call screen's among them)
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingShowsTheAppliedThemeAndIdleRemovesIt() throws Exception {
        TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // No theme window exists before the call, so the later 1 can only come from the ringing
        // state.
        assertEquals(0, themeWindows());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        waitFor(() -> themeWindows() == 1);

        // The same number goes idle, and the theme window must then be removed.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800138000");
        waitFor(() -> themeWindows() == 0);
    }

    @Test
    public void aMissedCallEndingAtOnceShowsNoTheme() throws Exception {
        TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // the call ends before the call screen's service has connected
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800138000");
        // Runs a fixed 10 rounds of 600 ms instead of waitFor. A count of 0 already holds at the
        // start, so waitFor would return at once and prove nothing.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(50);
        }
        assertEquals(0, themeWindows());
    }

    @Test
    public void outgoingCallShowsTheTheme() throws Exception {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        call.putExtra(Intent.EXTRA_PHONE_NUMBER, "10086");
        // The broadcast carries the dialled number. The off-hook state set below is what the test
        // waits on to see the window.
        mApp.sendBroadcast(call);
        // the phone is off the hook while it calls out
        TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        waitFor(() -> themeWindows() == 1);
    }
}
