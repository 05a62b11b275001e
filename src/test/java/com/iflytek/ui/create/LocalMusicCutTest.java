/*
 * Robolectric tests of cutting a song from the device into a ring. song writes an MP3 with the
 * app's own encoder, and Host.scan makes it visible to LocalMusicActivity. Each test then drives
 * the LocalMusicEditFragment of CreateWorkActivity: select the song, pick it from the list, and
 * wait for decoding. The first test moves the markers by tapping the trim layout's edges and
 * presses 设置. It then checks the cut file byte by byte against frames of the source. The second
 * test plays a preview and checks where the playhead is.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.control.WaveformView;
import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.start.Host;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.create.soundfile.CheapSoundFile;
import com.iflytek.ui.helper.StoragePathHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 剪辑本地音乐: on the make-ring page the user picks a song of the device (LocalMusicActivity lists
 * the media store's MP3s), the edit page reads its frames and decodes it, "设置" cuts the chosen span
 * and the save dialog offers the cut.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicCutTest {

    @BeforeClass
    public static void startBackend() {
        // Started once before any test in the class.
        server.BackendServer.start();
    }

    /** An MP3 of the given seconds (a 440 Hz tone, 44100 Hz stereo), made with the app's encoder. */
    private static File song(File file, int seconds) throws Exception {
        int rate = 44100;
        // A return value of 0 means the encoder initialised; each call of song pairs this init
        // with unInit at its end.
        assertEquals(0, Mp3Encoder.initWithDefaultBitrate(rate, 2, rate, 5));
        byte[] buf = new byte[Mp3Encoder.getMP3BufferSize()];
        FileOutputStream out = new FileOutputStream(file);
        // 4410 samples are 0.1 s at 44100 Hz, so seconds * 10 blocks give the length: 8 s is 80
        // blocks, 352800 samples per channel.
        short[] pcm = new short[4410];
        for (int block = 0; block < seconds * 10; block++) {
            for (int i = 0; i < pcm.length; i++) {
                // The phase uses the absolute sample index, so the tone runs on without a jump
                // between blocks; amplitude 8000 stays inside the short range.
                pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (block * pcm.length + i) / rate));
            }
            // The same array is passed for both channels, and only the byte count encodeBuffer
            // returns is written.
            out.write(buf, 0, Mp3Encoder.encodeBuffer(pcm, pcm, pcm.length, buf));
        }
        // Flushing writes the frames still held in the encoder.
        out.write(buf, 0, Mp3Encoder.encodeFlush(buf));
        out.close();
        Mp3Encoder.unInit();
        return file;
    }

    /**
     * Sends a down and an up event 50 ms apart at x, y 5, then idles the main looper so anything
     * the tap posts runs before returning.
     */
    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedSongIsCutToTheChosenSpan() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File mp3 = song(new File(dir, "海边的歌.mp3"), 8);
        // Scanning registers the file with the media store, which LocalMusicActivity lists.
        Host.scan(mp3);

        Start user = new Start();
        final CreateWorkActivity activity = (CreateWorkActivity) user.start(CreateWorkActivity.class, null);
        final LocalMusicEditFragment edit =
                (LocalMusicEditFragment) activity.getSupportFragmentManager().findFragmentByTag("ttsFragment");
        user.tap(edit.getView().findViewById(R.id.select_song));
        assertTrue(user.waitForActivity(LocalMusicActivity.class));
        assertTrue(user.waitForText("海边的歌"));
        final ListView songs = (ListView) Start.top().findViewById(R.id.local_audio_list);
        // Exactly one song is listed, so the tap below picks this file.
        assertEquals(1, songs.getAdapter().getCount());
        user.tap(user.findText("海边的歌"));
        assertTrue(user.waitForActivity(CreateWorkActivity.class));

        // Decoding runs asynchronously; the flag turns true once it has finished.
        Start.waitUntil(() -> edit.mDecodeSuccess);
        assertTrue(edit.mDecodeSuccess);
        assertEquals("海边的歌", ((TextView) edit.getView().findViewById(R.id.song)).getText().toString());

        // the span: the start marker 4 steps of 0.5 s right, the end marker 2 steps left
        View trim = edit.getView().findViewById(R.id.cut_trim_layout);
        // The last pixel inside the trim layout; tapping there or at x 1 is what steps the
        // selected marker by the comment's half seconds.
        float right = activity.getResources().getDimensionPixelSize(R.dimen.edit_music_cut_trim_layout_width) - 1;
        tap(edit.getView().findViewById(R.id.startmarker), 1);
        for (int i = 0; i < 4; i++) {
            tap(trim, right);
        }
        tap(edit.getView().findViewById(R.id.endmarker), 1);
        for (int i = 0; i < 2; i++) {
            tap(trim, 1);
        }
        // Traced: start 0 s plus 4 × 0.5 s gives 2 s, end 8 s minus 2 × 0.5 s gives 7 s, so 5 s
        // are selected.
        assertEquals("已选 00:05", ((TextView) edit.getView().findViewById(R.id.select_time)).getText().toString());

        user.tap(edit.getView().findViewById(R.id.set));
        Start.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SaveAndSetDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveAndSetDialog);

        // the cut the dialog offers: the song's own frames from 2 s on to 1 s before its end
        File cutFile = new File(StoragePathHelper.getTempFilePath("cutmp3", ".mp3"));
        byte[] all = Files.readAllBytes(mp3.toPath());
        byte[] cut = Files.readAllBytes(cutFile.toPath());
        CheapSoundFile whole = CheapSoundFile.create(mp3.getPath(), null);
        int frames = CheapSoundFile.create(cutFile.getPath(), null).getNumFrames();
        // An MP3 frame holds 1152 samples, so removing 3 s drops 3 × 44100 / 1152 ≈ 114.8 frames;
        // 1.5 frames of slack cover rounding at both ends.
        assertEquals(whole.getNumFrames() - 3 * 44100 / 1152.0, frames, 1.5);
        // 2 s is round(76.56) = 77 frames in; offsets of frames 75 to 79 are tried, and a
        // byte-for-byte match shows the cut copies the song's own frames.
        int first = (int) Math.round(2 * 44100 / 1152.0);
        int at = -1;
        for (int k = first - 2; k <= first + 2 && at < 0; k++) {
            int offset = whole.getSeekableFrameOffset(k);
            if (Arrays.equals(cut, Arrays.copyOfRange(all, offset, offset + cut.length))) {
                at = k;
            }
        }
        assertTrue(at >= 0);
    }

    @Test
    public void previewPlayheadFollowsThePlayback() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        Host.scan(song(new File(dir, "海边的歌.mp3"), 8));
        Start user = new Start();
        CreateWorkActivity activity = (CreateWorkActivity) user.start(CreateWorkActivity.class, null);
        final LocalMusicEditFragment edit =
                (LocalMusicEditFragment) activity.getSupportFragmentManager().findFragmentByTag("ttsFragment");
        user.tap(edit.getView().findViewById(R.id.select_song));
        assertTrue(user.waitForText("海边的歌"));
        user.tap(user.findText("海边的歌"));
        assertTrue(Start.waitUntil(() -> edit.mDecodeSuccess));

        // a second into the preview of the whole song, the playhead is about a second in, not at the end
        user.tap(edit.getView().findViewById(R.id.play));
        Start.runMainLooper(1000);
        WaveformView wave = (WaveformView) edit.getView().findViewById(R.id.waveform);
        // Redraws the waveform so its playback position is current before it is read.
        edit.waveformDraw();
        int at = wave.getPlayback() - wave.getWaveStart();
        // The playhead's offset from the wave start must be positive and below 2 s worth of
        // pixels; the message gives the offset against the whole song's width.
        assertTrue(at + " of " + wave.millisecsToPixels(edit.getPlayer().getDuration()), at > 0 && at < wave.secondsToPixels(2.0));
    }
}
