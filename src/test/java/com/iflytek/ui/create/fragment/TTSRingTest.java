/*
 * Opens the TTS tab and waits for its template, then edits the text in TTSContextEditActivity and
 * comes back. It then saves, after which the fragment holds both the text and the made ring's URL.
 * The audio is fetched, and its first four bytes must be the RIFF header.
 */
package com.iflytek.ui.create.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.act.TTSContextEditActivity;
import com.iflytek.ui.create.CreateWorkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * 文字转语音: on the make-ring page's TTS tab the user writes the text (TTSContextEditActivity) and
 * saves; the backend makes the ring from the text and the save dialog offers the made ring.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSRingTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void writtenTextComesBackAsAMadeRing() throws Exception {
        Start user = new Start();
        final CreateWorkActivity activity = (CreateWorkActivity) user.start(CreateWorkActivity.class, null);
        user.tap(activity.findViewById(R.id.tts_layout));
        // The tag "recordFragment" is used as it stands and must return the TTS fragment.
        final TTSFragment tts = (TTSFragment) activity.getSupportFragmentManager().findFragmentByTag("recordFragment");
        // The template comes asynchronously, so the test waits for it before tapping anything.
        Start.waitUntil(() -> tts.currentTemplate != null);
        assertTrue(tts.currentTemplate != null);

        user.tap(tts.getView().findViewById(R.id.edit_text_view));
        assertTrue(user.waitForActivity(TTSContextEditActivity.class));
        // Types into the view with id edittext on the editor screen.
        user.type("edittext", "我在开会，稍后给你回电话");
        user.tap(user.findId("complete"));
        assertTrue(user.waitForActivity(CreateWorkActivity.class));
        // The written text must reach the fragment when the editor returns.
        assertEquals("我在开会，稍后给你回电话", tts.sampleText);

        user.tap(tts.getView().findViewById(R.id.save_work_Layout));
        Start.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SaveAndSetDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveAndSetDialog);
        // the made ring is the backend's audio for this text
        assertTrue(tts.audioUrl.startsWith(System.getProperty("ringdiyclient.server")));
        InputStream in = new URL(tts.audioUrl).openStream();
        byte[] head = new byte[4];
        // The test requires all four header bytes from a single read.
        assertEquals(4, in.read(head));
        in.close();
        // ISO-8859-1 maps each byte to one char, so the four bytes compare directly with "RIFF".
        assertEquals("RIFF", new String(head, "ISO-8859-1"));
    }
}
