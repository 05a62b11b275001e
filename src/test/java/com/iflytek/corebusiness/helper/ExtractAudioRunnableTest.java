/*
 * Robolectric test of ExtractAudioRunnable using two shadows. The extractor shadow reports each
 * sample before a track's end as a sync sample and -1 after the end, and restarts a track when it
 * is selected. The muxer shadow records the flags of each written sample in a static list. The
 * test registers a video track and an audio track of 4096 bytes each for an empty file and runs
 * the runnable on the test thread. It then idles the main looper and expects completion, with
 * exactly one write, flagged as a key frame.
 */
package com.iflytek.corebusiness.helper;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio of a video is copied into an audio file: the host's extractor gives the video's tracks,
 * its muxer makes the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExtractAudioRunnableTest.KeyFrameExtractor.class, ExtractAudioRunnableTest.FlagsMuxer.class})
public class ExtractAudioRunnableTest {

    // One-element array so that the anonymous listener can store its outcome; a later callback
    // overwrites an earlier one.
    private final String[] mResult = new String[1];

    private final ExtractAudioRunnable.OnExtractAudioListener mListener = new ExtractAudioRunnable.OnExtractAudioListener() {
        @Override
        public void onExtractComplete() {
            mResult[0] = "complete";
        }

        @Override
        public void onExtractFailed(int failedCode) {
            mResult[0] = "failed " + failedCode;
        }
    };

    @Test
    public void eachSampleIsWrittenWithItsOwnFlags() throws Exception {
        // FLAGS is static and shared by every test run in this class, so it is emptied first.
        FlagsMuxer.FLAGS.clear();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
        video.createNewFile();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[4096]);
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio.m4a");

        // run() is called directly, so the extraction happens on the test thread before the looper
        // is idled.
        new ExtractAudioRunnable(video.getAbsolutePath(), audio.getAbsolutePath(), mListener).run();
        ShadowLooper.idleMainLooper();

        assertEquals("complete", mResult[0]);
        // Exactly one write must reach the muxer, and its flags must be the key-frame flag.
        assertEquals(Arrays.asList(MediaCodec.BUFFER_FLAG_KEY_FRAME), FlagsMuxer.FLAGS);
    }

    /**
     * The host's extractor with a phone's sample flags: each sample a key frame, -1 past the
     * track's end; a track selected again starts over.
     */
    @Implements(MediaExtractor.class)
    public static class KeyFrameExtractor extends ShadowMediaExtractor {
        @Implementation
        protected int getSampleFlags() {
            int track = getSampleTrackIndex();
            // Reads the shadow's private read positions and the track's sample bytes by
            // reflection; a position before the end of the data means a sample remains, reported
            // as SAMPLE_FLAG_SYNC, otherwise -1.
            int[] positions = ReflectionHelpers.getField(this, "trackSampleReadPositions");
            List<?> tracks = ReflectionHelpers.getField(this, "tracks");
            byte[] samples = ReflectionHelpers.getField(tracks.get(track), "sampleData");
            return positions[track] < samples.length ? MediaExtractor.SAMPLE_FLAG_SYNC : -1;
        }

        @Override
        @Implementation
        protected void selectTrack(int index) {
            ((int[]) ReflectionHelpers.getField(this, "trackSampleReadPositions"))[index] = 0;
            // The read position is reset to 0 before the shadow's own selection, so a track that
            // is selected again is read from its first byte.
            super.selectTrack(index);
        }
    }

    /** The host's muxer, noting the flags of each sample written. */
    @Implements(MediaMuxer.class)
    public static class FlagsMuxer extends ShadowMediaMuxer {
        public static final List<Integer> FLAGS = new ArrayList<>();

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer buffer, int offset, int size,
                long timeUs, int flags) {
            // The flags are recorded first, then the call is passed on so that the sample is still
            // written.
            FLAGS.add(flags);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, buffer, offset, size, timeUs, flags);
        }
    }
}
