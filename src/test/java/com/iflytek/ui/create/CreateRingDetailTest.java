/*
 * Opens a work's detail page by its work id and sets the work as the phone's ringtone through the
 * set dialog. It then compares the ringtone's file byte for byte with the audio the backend serves
 * for that id. The ringtone URI read from system settings becomes a file path through Host.pathOf.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * 作品详情: a user's made ring, as the works lists open it; "设为铃声" downloads the work from the
 * backend and the set dialog makes it the phone's ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRingDetailTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void madeRingIsDownloadedAndSetAsRingtone() throws Exception {
        Start user = new Start();
        // The page loads the work from KEY_WORK_ID alone; its title 起床号 shows once the backend has
        // answered.
        user.start(CreateRingDetailActivity.class, new Intent().putExtra(CreateRingDetailActivity.KEY_WORK_ID, "900004"));
        assertTrue(user.waitForText("起床号"));

        user.tap(user.findId("btn_set_ring"));
        // The dialog opens only after the work has been downloaded, so the test waits until it is
        // the latest dialog.
        Start.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SetLocalRingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetLocalRingDialog);
        user.tap(dialog.findViewById(R.id.set_local_ring_phone));
        // The toast is read right after the tap, so setting the ringtone must finish within the
        // tap.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // the ringtone is the work's audio, as the backend serves it
        String ring = Settings.System.getString(Start.top().getContentResolver(), Settings.System.RINGTONE);
        byte[] local = Files.readAllBytes(new File(Host.pathOf(Uri.parse(ring))).toPath());
        InputStream in = new URL(System.getProperty("ringdiyclient.server") + "/res/ring/900004.wav").openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 or 0, collecting the served bytes for the comparison.
        for (int n; (n = in.read(buffer)) > 0; ) {
            served.write(buffer, 0, n);
        }
        in.close();
        assertArrayEquals(served.toByteArray(), local);
    }
}
