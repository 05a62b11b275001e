/*
 * Checks the app download queue: two tasks are queued in a DownloadManager, the first points at a
 * file the backend lacks and the second at an existing ring. Starting the first must fail it,
 * announce the failure, hand over to the second, and leave the queue idle after the second
 * completes. Broadcasts sent by the tasks are captured as short strings so their order and
 * progress values can be checked. The main looper is idled in a polling loop so that posted
 * broadcasts and hand-over steps actually run.
 */
package com.iflytek.http.appdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

/**
 * App downloads (the upgrade package, recommended apps) from the backend stand-in: one at a time;
 * a failed download is announced and the next waiting one starts, which is saved and announced
 * with its progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadTest {

    @BeforeClass
    public static void startBackend() {
        // Starts the backend that serves apps.example paths for both tasks.
        BackendServer.start();
    }

    @Test
    public void failedDownloadIsAnnouncedAndTheNextOneRuns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(DownloadBroadcastActions.PROGRESS);
        filter.addAction(DownloadBroadcastActions.COMPLETE);
        filter.addAction(DownloadBroadcastActions.FAILED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                // Each event becomes action suffix, app id and progress, with -1 when no progress
                // extra is present; for example a failed broadcast for a1 with progress 0 gives
                // "failed:a1:0".
                events.add(action.substring(action.lastIndexOf('.') + 1) + ":" + intent.getStringExtra("appid")
                        + ":" + intent.getIntExtra("progress", -1));
            }
        }, filter);
        DownloadManager manager = new DownloadManager(context);
        DownloadTask missing = new DownloadTask(context,
                new AppDownloadInfo("a1", "缺的包", "http://apps.example/res/theme/nosuch.zip"), manager, 1);
        DownloadTask upgrade = new DownloadTask(context,
                new AppDownloadInfo("kuringapp", "铃声", "http://apps.example/res/ring/900001.wav"), manager, 2);
        // Queue order matters: after the failure the manager must move on to the next waiting
        // task, which is the upgrade.
        manager.tasks.add(missing);
        manager.tasks.add(upgrade);
        // Marks the first task as current by hand, since the test starts it directly instead of
        // through the manager.
        manager.currentTask = missing;

        missing.start();

        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s until the manager clears currentTask, idling the main looper each
        // round so queued broadcasts and hand-over work run.
        while (manager.currentTask != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers any broadcast posted after the loop's last check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppDownloadInfo.STATUS_FAILED, missing.info.status);
        assertEquals(AppDownloadInfo.STATUS_COMPLETE, upgrade.info.status);
        // The failure must be the very first event and completion the last; the progress of 100
        // must also appear among the events.
        assertEquals("failed:a1:0", events.get(0));
        assertEquals("complete:kuringapp:100", events.get(events.size() - 1));
        assertTrue(events.toString(), events.contains("progress:kuringapp:100"));
        // More than 44 bytes, the size of a canonical WAV header, so the saved file holds audio
        // data.
        assertTrue(upgrade.getFile().length() > 44);
        assertEquals(null, manager.currentTask);
    }
}
