/*
 * Feeds push messages to MyPushMessageReceiver directly and checks the NotificationManager shadow.
 * A known message posts one notification, keyed by the message id, whose content intent starts
 * NotificationStartClientActivity. A repeated message and an unknown subtype post nothing.
 */
package com.iflytek.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.iflytek.playnotification.NotificationStartClientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push message becomes a notification; tapping it opens the screen the message names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Builds the payload as JSON text: title and description, plus custom_content holding mt fixed
     * at 1, the given id, and the subtype as mst. For example, message("1001", "2") yields the
     * notification found under id 1001.
     */
    private static String message(String id, String subType) {
        return "{\"title\":\"酷音铃声\",\"description\":\"新铃声上线了\",\"custom_content\":{\"mt\":\"1\",\"id\":\"" + id
                + "\",\"mst\":\"" + subType + "\"}}";
    }

    @Test
    public void messageShowsANotificationThatOpensTheClientOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();

        receiver.onMessage(context, message("1001", "2"), null);
        Notification n = shadowOf(nm).getNotification(1001);
        assertNotNull(n);
        assertEquals("酷音铃声", shadowOf(n).getContentTitle().toString());

        n.contentIntent.send();
        // The main looper is idled after sending, so any start posted to it is recorded before the
        // check.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NotificationStartClientActivity.class.getName(), started.getComponent().getClassName());

        // the same message again and a subtype the client does not know show nothing more
        receiver.onMessage(context, message("1001", "2"), null);
        receiver.onMessage(context, message("1002", "99"), null);
        // Counting all notifications, not just id 1001, also catches a duplicate posted under some
        // other id.
        assertEquals(1, shadowOf(nm).size());
        assertNull(shadowOf(nm).getNotification(1002));
    }
}
