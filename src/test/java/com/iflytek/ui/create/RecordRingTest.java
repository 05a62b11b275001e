package com.iflytek.ui.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.uploadscript.UploadScriptTask;
import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.StoragePathHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.locks.LockSupport;

/**
 * 录音: on the make-ring page's record tab the user holds the record button, speaks (a tone from
 * the shadow microphone), stops; the wave shows what was recorded; "设置" encodes it to AAC; the
 * save dialog sets it as the phone's ringtone and uploads it to the backend as the user's work.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRingTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    /** The microphone: a 440 Hz tone in real time (16-bit little-endian). */
    private static int tone(byte[] data, int offset, int size) {
        try {
            Thread.sleep(size / 32);
        } catch (InterruptedException e) {
            return 0;
        }
        for (int i = 0; i + 1 < size; i += 2) {
            short s = (short) (12000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 16000.0));
            data[offset + i] = (byte) s;
            data[offset + i + 1] = (byte) (s >> 8);
        }
        return size & ~1;
    }

    @Test
    public void recordedRingIsSetAndSavedAsAWork() throws Exception {
        // a signed-in user, whose config the start (SplashActivity.loadConfig) hands to the requests
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), ConfigManager.getInstance(), ConfigManager.getInstance(), true);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return tone(data, offset, size);
            }
        });

        Start user = new Start();
        final RecordRingFragment fragment = openRecordTab(user);
        final CreateWorkActivity activity = (CreateWorkActivity) fragment.getActivity();
        Start.waitUntil(() -> fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.INIT);

        // held past the start tone, the button records until it is let go
        user.press(fragment.getView().findViewById(R.id.record), 3000);
        Start.waitUntil(() -> fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.IDLE);
        assertEquals(RecordRingFragment$RecordStatus.IDLE, fragment.mCurRecordStatus);
        // the wave: one gain for each 20 ms frame of the recording, as loud as the tone
        assertEquals(new File(StoragePathHelper.getFilePath("record")).length(), fragment.mFrameGains.size() * 640L);
        assertTrue(Collections.max(fragment.mFrameGains) >= 40);

        user.tap(fragment.getView().findViewById(R.id.set));
        Start.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SaveAndSetDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveAndSetDialog);
        final File aac = new File(fragment.mMP3FilePath);
        // the phone's player finds the AAC as long as the recording (20 ms a frame)
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(aac.getPath());
        player.prepare();
        assertEquals(fragment.mFrameGains.size() * 20, player.getDuration(), 100);

        // set: the phone's ringtone is the encoded recording
        Start.click(dialog.getWindow().getDecorView(), "设为来电铃声");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        String ring = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        assertArrayEquals(Files.readAllBytes(aac.toPath()),
                Files.readAllBytes(new File(Host.pathOf(Uri.parse(ring))).toPath()));

        // save: the recording is uploaded and kept on the backend as the user's work
        Start.click(dialog.getWindow().getDecorView(), "保存作品");
        Start.waitUntil(() -> fragment.mServerAudioUrl != null && fragment.mWorkNo != null);
        assertTrue(fragment.mWorkNo.matches("\\d+"));
        InputStream in = new URL(fragment.mServerAudioUrl).openStream();
        long length = 0;
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            length += n;
        }
        in.close();
        assertEquals(aac.length(), length);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertTrue(toast.getText().toString().startsWith("已保存到我的作品"));

        // share: the saved work's share link is asked for, then the share sheet opens
        user.tap(fragment.getView().findViewById(R.id.share));
        Start.waitForDialog("分享到");
    }

    @Test
    public void previewPlayheadFollowsThePlayback() throws Exception {
        Start user = new Start();
        final RecordRingFragment fragment = openRecordTab(user);
        Start.waitUntil(() -> fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.INIT);
        user.press(fragment.getView().findViewById(R.id.record), 3000);
        Start.waitUntil(() -> fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.IDLE);

        // the speaker plays in real time (16 kHz mono 16-bit); just after 原声 starts, the playhead is
        // near the wave's start, not at its end
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> LockSupport.parkNanos(data.length / 32 * 1000000L));
        user.tap(user.findText("原声"));
        assertTrue(Start.waitUntil(() -> fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.PLAYING));
        fragment.waveformDraw();
        int end = fragment.mWaveformView.millisecsToPixels(fragment.getPlayer().getDuration());
        assertTrue(fragment.mWaveformView.getPlayback() + " of " + end, fragment.mWaveformView.getPlayback() < end / 2);
    }

    @Test
    public void aWorkUploadedByTheOldProtocolGivesThePageItsAddress() throws Exception {
        Start user = new Start();
        final RecordRingFragment fragment = openRecordTab(user);
        CreateWorkActivity activity = (CreateWorkActivity) fragment.getActivity();
        File work = new File(activity.getCacheDir(), "work.aac");
        Files.write(work.toPath(), new byte[] {1, 2, 3});

        fragment.uploadFile(work.getPath(), new UploadScriptTask());
        assertTrue(Start.waitUntil(() -> fragment.mServerAudioUrl != null));
        InputStream in = new URL(fragment.mServerAudioUrl).openStream();
        assertEquals(3, in.read(new byte[8]));
        in.close();
    }

    /** The make-ring page opened on its record tab. */
    private static RecordRingFragment openRecordTab(Start user) {
        CreateWorkActivity activity = (CreateWorkActivity) user.start(CreateWorkActivity.class, null);
        user.tap(activity.findViewById(R.id.record_layout));
        return (RecordRingFragment) activity.getSupportFragmentManager().findFragmentByTag("localmusiceditFragment");
    }
}
