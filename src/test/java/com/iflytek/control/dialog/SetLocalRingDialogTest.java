/*
 * Drives SetLocalRingDialog through its buttons and records what its result listener reports. With
 * a file present, each button writes a MediaStore audio URI into the matching system setting. With
 * no file, the phone button reports failure. The second test cancels a download that cannot
 * connect, waits for the download thread to end, and checks the dialog is usable when shown again.
 */
package com.iflytek.control.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The set-local-ring dialog sets a ring as ringtone, SMS sound and alarm through the system settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetLocalRingDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> results = new ArrayList<String>();

    /**
     * Builds a fresh dialog for each click, with a listener that appends to results, so successive
     * clicks record their outcomes in click order.
     */
    private SetLocalRingDialog open(Activity activity, String path) {
        SetLocalRingDialog dialog = new SetLocalRingDialog(activity, null, 102, "w1", "1", path, "晨光.mp3", null, null);
        dialog.resultListener = new SetRingResultListener() {
            @Override
            public void onSetSuccess(int type) {
                results.add("ok" + type);
            }

            @Override
            public void onCancelSet() {
                results.add("cancel");
            }

            @Override
            public void onSetFailed(int type) {
                results.add("failed" + type);
            }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void setsRingtoneSmsAndAlarmAndFailsWithoutAFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File ring = folder.newFile("晨光.mp3");
        FileOutputStream out = new FileOutputStream(ring);
        // Writes 2048 zero bytes so the ring file exists and is not empty.
        out.write(new byte[2048]);
        out.close();

        open(activity, ring.getPath()).findViewById(R.id.set_local_ring_phone).performClick();
        open(activity, ring.getPath()).findViewById(R.id.set_local_ring_sms).performClick();
        open(activity, ring.getPath()).findViewById(R.id.set_local_ring_alarm).performClick();
        // The phone button reports type 1, SMS 3 and alarm 2.
        assertEquals("[ok1, ok3, ok2]", results.toString());

        for (String setting : new String[]{Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
                Settings.System.ALARM_ALERT}) {
            String uri = Settings.System.getString(activity.getContentResolver(), setting);
            assertNotNull(setting, uri);
            // Each setting must hold an item URI under the external audio collection: cutting at
            // the last slash drops the item id and leaves EXTERNAL_CONTENT_URI.
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString(),
                    uri.substring(0, uri.lastIndexOf('/')));
        }

        results.clear();
        File missing = new File(folder.getRoot(), "gone.mp3");
        open(activity, missing.getPath()).findViewById(R.id.set_local_ring_phone).performClick();
        // With no file at the path, the phone button reports failed1 and never success.
        assertEquals("[failed1]", results.toString());
    }

    @Test
    public void cancelledDownloadLeavesTheRingButtonsUsableWhenShownAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File ring = new File(folder.getRoot(), "晨光.mp3");
        SetLocalRingDialog dialog = new SetLocalRingDialog(activity, null, 102, "w1", "1", ring.getPath(), "晨光.mp3",
                "http://127.0.0.1:1/res/晨光.mp3", null, null);
        dialog.show();
        dialog.findViewById(R.id.set_local_ring_phone).performClick();
        dialog.findViewById(R.id.set_local_ring_cancel).performClick();
        // Waits up to 20 s for any thread named SetLocalRingDownload to end, then drains the main
        // looper so its last callbacks reach the dialog before it is shown again.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("SetLocalRingDownload".equals(thread.getName())) {
                thread.join(20000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        dialog.show();
        assertTrue(dialog.findViewById(R.id.set_local_ring_phone).isEnabled());
        // The name label shows the file name without its .mp3 extension.
        assertEquals("晨光", ((TextView) dialog.findViewById(R.id.set_local_ring_name)).getText().toString());
    }
}
