/*
 * Drives the permission guide under Robolectric. The home page is launched through the module's
 * API, and the activity it starts next is built as the guide. The test then taps the three
 * permission rows in order. It checks that each tap left its flag in AppPreferences, that the
 * finish button went from disabled to enabled, and that tapping it closes the guide. The backend
 * is started once for the whole class, before any test.
 */
package com.iflytek.phoneshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.utils.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * 权限引导: opening the themes before the permissions are done starts the guide; going through the
 * three steps records them and enables the finish button.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideJobTest {

    private Application mApp;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // READ_CONTACTS is granted on the application's shadow before any page opens, so the
        // system permission is already held when the pages query it.
        shadowOf(mApp).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void guideWalksThroughTheThreePermissions() {
        PhoneShowAPI.startHomeActivity(mApp);
        // Both launches go through BaseActivity with the recorded intent. The first builds the
        // home page, and the next recorded start (the guide) exists only after the home page's
        // setup has run.
        Robolectric.buildActivity(BaseActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        // the home page finds the permissions not done and starts the guide
        BaseActivity guide = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        View finish = guide.findViewById(R.id.finishBtn);
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertFalse(finish.isEnabled());

        guide.findViewById(R.id.permissionLayout1).performClick();
        guide.findViewById(R.id.permissionLayout2).performClick();
        guide.findViewById(R.id.permissionLayout3).performClick();

        // The three keys are read with false as the default, so a flag that was never written
        // fails its check.
        AppPreferences prefs = AppPreferences.instance(mApp);
        assertTrue(prefs.getBoolean("is_permission_auto_start_ok", false));
        assertTrue(prefs.getBoolean("is_permission_float_window", false));
        assertTrue(prefs.getBoolean("is_permission_contact", false));
        assertTrue(finish.isEnabled());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.permissionTipIndex3).getVisibility());
        finish.performClick();
        assertTrue(guide.isFinishing());
    }
}
