package com.iflytek.ui.create.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.kuyin.Screens;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.act.TTSContextEditActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.create.Device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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
        Device.prepare();
        final CreateWorkActivity activity = Robolectric.buildActivity(CreateWorkActivity.class).setup().get();
        activity.findViewById(R.id.tts_layout).performClick();
        final TTSFragment tts = (TTSFragment) activity.getSupportFragmentManager().findFragmentByTag("recordFragment");
        Screens.waitUntil(() -> tts.currentTemplate != null);
        assertTrue(tts.currentTemplate != null);

        tts.getView().findViewById(R.id.edit_text_view).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TTSContextEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        TTSContextEditActivity editor = Robolectric.buildActivity(TTSContextEditActivity.class, Device.carried(edit.intent)).setup().get();
        ((EditText) editor.findViewById(R.id.edittext)).setText("我在开会，稍后给你回电话");
        editor.findViewById(R.id.complete).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(),
                Device.carried(shadowOf(editor).getResultIntent()));
        assertEquals("我在开会，稍后给你回电话", tts.sampleText);

        tts.getView().findViewById(R.id.save_work_Layout).performClick();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SaveAndSetDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveAndSetDialog);
        // the made ring is the backend's audio for this text
        assertTrue(tts.audioUrl.startsWith(System.getProperty("ringdiyclient.server")));
        InputStream in = new URL(tts.audioUrl).openStream();
        byte[] head = new byte[4];
        assertEquals(4, in.read(head));
        in.close();
        assertEquals("RIFF", new String(head, "ISO-8859-1"));
    }
}
