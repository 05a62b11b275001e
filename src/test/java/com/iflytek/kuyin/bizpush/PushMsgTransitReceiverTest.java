/*
 * Broadcasts the click action of a push notification with a PushMessage extra. It checks that the
 * receiver starts the splash activity carrying a message with the same id.
 */
package com.iflytek.kuyin.bizpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iflytek.corebusiness.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushMsgTransitReceiverTest {

    @Test
    public void aClickedSystemNotificationStartsTheAppWithItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessage message = new PushMessage();
        message.id = "m1";
        message.mt = "1";
        message.title = "新铃声上架";
        // Only id, mt and title are set. sendBroadcast only queues the delivery; idling the main
        // looper runs the receiver.
        app.sendBroadcast(new Intent(PushMessage.ACTION_PUSHMSG_CLICK).putExtra("push_message", message));
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity returns the first activity started since the last call. Null
        // would mean the receiver started nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.iflytek.ui.SplashActivity", started.getComponent().getClassName());
        assertEquals("m1", ((PushMessage) started.getSerializableExtra("push_message")).id);
    }
}
