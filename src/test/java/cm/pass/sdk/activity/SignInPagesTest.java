/*
 * Robolectric tests of two sign-in pages. The first opens the one-key page and delivers a
 * verify-client broadcast only to exported receivers, as another app's broadcast would be. It
 * checks that the page's relayState field stays empty. It then sends the same broadcast through
 * the application and expects the new relayState. The second opens the account chooser with one
 * kept account and taps it. It waits for AuthManager's last result and checks for a success code,
 * with the device id in the extra field.
 */
package cm.pass.sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.DeviceIdUtil;

import com.iflytek.start.Start;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The operator's sign-in pages: the one-key page hears the client check's broadcast of the app
 * itself and no other app's; the account chooser signs a kept account in with the device key.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPagesTest {

    /**
     * The backend is started once for the whole class, before any page sends a request.
     */
    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void oneKeyPageTakesTheRelayStateOfTheAppOnly() throws Exception {
        Activity page = new Start().start(AuthActivity.class, null);
        Intent verify = new Intent("cm.pass.sdk.ACTION_VERIFY_CLIENT").putExtra("capaids", "1").putExtra("relayState", "other");
        sendFromAnotherApp(verify);
        // Only exported receivers got the intent, so a page whose receiver is registered not
        // exported keeps relayState at the empty string.
        assertEquals("", ReflectionHelpers.getField(page, "relayState"));

        // putExtra changes and returns the same intent, so the action and the capaids extra stay,
        // and only relayState becomes own.
        RuntimeEnvironment.getApplication().sendBroadcast(verify.putExtra("relayState", "own"));
        // A broadcast sent through the application is delivered on the main looper, so the looper
        // is run before the field is read.
        Start.runMainLooper(0);
        assertEquals("own", ReflectionHelpers.getField(page, "relayState"));
    }

    @Test
    public void chosenAccountSignsInWithTheDeviceKey() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ArrayList<UserInfo> accounts = new ArrayList<UserInfo>();
        accounts.add(new UserInfo("13800000001", "passid1", "token1", "2", "nonce1", "20240101120000"));
        Start user = new Start();
        user.start(ChooseAccountActivity.class, new Intent().putExtra("key_accounts", accounts).putExtra("key_logintype", "1"));
        user.tap(user.findText("13800000001"));
        // Sign-in ends asynchronously, so the test waits until AuthManager holds a result before
        // reading it.
        assertTrue("no sign-in result", Start.waitUntil(() -> AuthManager.getInstance(app).getLastResult() != null));
        JSONObject result = AuthManager.getInstance(app).getLastResult();
        assertEquals(AuthManager.CODE_SUCCESS, result.getString("resultCode"));
        assertEquals(DeviceIdUtil.getDeviceId(app), result.getString("extra"));
    }

    /** Another app's broadcast: the system hands it only to the receivers registered exported. */
    private static void sendFromAnotherApp(Intent intent) {
        // Walks every receiver the app registered and calls onReceive directly on each one whose
        // filter matches the action and that lacks the RECEIVER_NOT_EXPORTED flag.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if ((w.flags & Context.RECEIVER_NOT_EXPORTED) == 0 && w.intentFilter.matchAction(intent.getAction())) {
                w.broadcastReceiver.onReceive(w.context, intent);
            }
        }
    }
}
