package cm.pass.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The operator's sign-in pages: the one-key page hears the client check's broadcast of the app
 * itself and no other app's.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPagesTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void oneKeyPageTakesTheRelayStateOfTheAppOnly() throws Exception {
        Activity page = new Start().start(AuthActivity.class, null);
        Intent verify = new Intent("cm.pass.sdk.ACTION_VERIFY_CLIENT").putExtra("capaids", "1").putExtra("relayState", "other");
        sendFromAnotherApp(verify);
        assertEquals("", ReflectionHelpers.getField(page, "relayState"));

        RuntimeEnvironment.getApplication().sendBroadcast(verify.putExtra("relayState", "own"));
        Start.runMainLooper(0);
        assertEquals("own", ReflectionHelpers.getField(page, "relayState"));
    }

    /** Another app's broadcast: the system hands it only to the receivers registered exported. */
    private static void sendFromAnotherApp(Intent intent) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if ((w.flags & Context.RECEIVER_NOT_EXPORTED) == 0 && w.intentFilter.matchAction(intent.getAction())) {
                w.broadcastReceiver.onReceive(w.context, intent);
            }
        }
    }
}
