/*
 * Robolectric tests of the app's start from the launcher against server.BackendServer. The app's
 * background work is checked by polling for its effects with Start.waitUntil. These are started
 * services in Robolectric's shadow application, the statistics preferences, the cached server
 * configs and the statistics queue. The second test leaves the app with back presses and launches
 * again in the same process.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ipc.kyremoteservice.core.CoreService;
import com.iflytek.ipc.kyremoteservice.nodisturb.NoDisturbService;
import com.iflytek.start.Start;
import com.iflytek.sunflower.MessageTemp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, the start: from the launcher the splash screen loads the config and its images from the
 * backend stand-in, has the app's service ask for the server's configs (q_cfgs), which the app
 * keeps, and enters the home screen; the app starts its core service, which starts the no-disturb
 * service, and the statistics collector gets its online parameters and, on Wi-Fi, sends what it gathered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        // Started once before the tests; the splash's config, images and the configs request all
        // go to it.
        server.BackendServer.start();
    }

    @Test
    public void launcherReachesHome() throws Exception {
        Start user = new Start();
        user.startLauncher();
        assertTrue("home screen not reached: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // Service starts are read from the shadow application's record of started intents, matched
        // by component class name.
        assertTrue("core service not started", shadowOf(MyApplication.getInstance()).getAllStartedServices().stream()
                .anyMatch(i -> CoreService.class.getName().equals(i.getComponent().getClassName())));
        // the core service starts the no-disturb service
        assertTrue("no-disturb service not started", Start.waitUntil(() -> shadowOf(MyApplication.getInstance())
                .getAllStartedServices().stream().anyMatch(i -> NoDisturbService.class.getName().equals(i.getComponent().getClassName()))));
        // The online parameters are taken as received once the sunflower_online_config preferences
        // hold any entry.
        assertTrue("no online parameters", user.waitUntil(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("sunflower_online_config", 0).getAll().isEmpty()));
        // Non-null server configs mean the q_cfgs answer was kept.
        assertTrue("no server configs", Start.waitUntil(() -> CacheForEverHelper.getServerConfigs() != null));
        // on the phone's Wi-Fi, a page left sends what the statistics collector gathered
        user.tap(user.findText("我的"));
        // An empty MessageTemp means the gathered events were sent.
        assertTrue("collected events not sent", Start.waitUntil(() -> MessageTemp.size() == 0));
    }

    @Test
    public void theAppLeftAndStartedAgainReachesHome() throws Exception {
        Start user = new Start();
        user.startLauncher();
        assertTrue("home screen not reached: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // back twice leaves the app; its process stays, as on a phone
        Activity home = user.top();
        View window = home.getWindow().getDecorView();
        // Each press sends a down then an up event, as a real key does; two presses leave the app.
        for (int i = 0; i < 2; i++) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        // The home activity's destruction is taken as the sign that the app was left.
        assertTrue("the app was not left", Start.waitUntil(home::isDestroyed));
        // Launching again reuses the same process and its app state.
        user.startLauncher();
        assertTrue("home screen not reached again: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
    }
}
