package com.iflytek.kuyin.bizdiyring.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.iflytek.corebusiness.helper.ExtractAudioRunnableTest.FlagsMuxer;
import com.iflytek.corebusiness.helper.ExtractAudioRunnableTest.KeyFrameExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

/**
 * The host's media extractor and muxer stand in for the device's: the video's tracks are given to
 * the extractor; the muxer makes the audio file.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioRunnableTest {

    private final String[] mResult = new String[1];

    private final ExtractAudioRunnable.OnExtractAudioListener mListener = new ExtractAudioRunnable.OnExtractAudioListener() {
        @Override
        public void onExtractComplete() {
            mResult[0] = "complete";
        }

        @Override
        public void onExtractFailed(int errorCode) {
            mResult[0] = "failed " + errorCode;
        }
    };

    private String video(String name, String... mimes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        for (String mime : mimes) {
            byte[] samples = new byte[4096];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (byte) i;
            }
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()),
                    MediaFormat.createAudioFormat(mime, 44100, 2), samples);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void extractsTheAudioTrackOfAVideo() throws Exception {
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio.m4a");
        new ExtractAudioRunnable(video("video.mp4", "video/avc", "audio/mp4a-latm"), audio.getAbsolutePath(), mListener).run();
        ShadowLooper.idleMainLooper();
        assertEquals("complete", mResult[0]);
        assertTrue(audio.exists());
    }

    @Test
    @Config(shadows = {KeyFrameExtractor.class, FlagsMuxer.class})
    public void eachSampleIsWrittenWithItsOwnFlags() throws Exception {
        FlagsMuxer.FLAGS.clear();
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flags.m4a");
        new ExtractAudioRunnable(video("flags.mp4", "video/avc", "audio/mp4a-latm"), audio.getAbsolutePath(), mListener).run();
        ShadowLooper.idleMainLooper();
        assertEquals("complete", mResult[0]);
        assertEquals(Arrays.asList(MediaCodec.BUFFER_FLAG_KEY_FRAME), FlagsMuxer.FLAGS);
    }

    @Test
    public void aVideoWithoutSoundReportsNoAudio() throws Exception {
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.m4a");
        new ExtractAudioRunnable(video("silent.mp4", "video/avc"), audio.getAbsolutePath(), mListener).run();
        ShadowLooper.idleMainLooper();
        assertEquals("failed " + ExtractAudioRunnable.FAILED_CODE_NO_AUDIO, mResult[0]);
        assertTrue(!audio.exists());
    }
}
