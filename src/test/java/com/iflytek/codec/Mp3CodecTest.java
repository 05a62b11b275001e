/*
 * Round-trips one second of a 440 Hz stereo sine through the native MP3 encoder and decoder, then
 * checks the decoded PCM's length and loudness. The encoder is initialised first, fed in chunks,
 * flushed, and only then uninitialised. The decoder is started on the two paths and joined with a
 * 10-second limit before its output is read.
 */
package com.iflytek.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Encodes a tone to MP3 with Mp3Encoder and decodes it back with MyMp3Decoder (needs the JNI
 * libraries of stubs/native on java.library.path).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp3CodecTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encodedToneDecodesBackToPcmOfTheSameLength() throws Exception {
        int rate = 44100;
        int samples = rate; // one second
        short[] left = new short[samples];
        short[] right = new short[samples];
        for (int i = 0; i < samples; i++) {
            // Amplitude 8000 out of 32767, so the decoded peak should land near 8000; the final
            // check allows 6000 to 10000 for codec error.
            left[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            right[i] = left[i];
        }
        File mp3 = folder.newFile("tone.mp3");
        // The test treats a return of 0 from init as success.
        assertEquals(0, Mp3Encoder.initWithDefaultBitrate(rate, 2, rate, 5));
        // One buffer, sized by the encoder, is reused for every chunk; each encode call returns
        // how many bytes of it to write.
        byte[] buf = new byte[Mp3Encoder.getMP3BufferSize()];
        FileOutputStream out = new FileOutputStream(mp3);
        int chunk = 4096;
        // Feeds 4096 samples at a time; 44100 samples make ten full chunks (40960) and a last one
        // of 3140.
        for (int pos = 0; pos < samples; pos += chunk) {
            int n = Math.min(chunk, samples - pos);
            short[] l = new short[n];
            short[] r = new short[n];
            System.arraycopy(left, pos, l, 0, n);
            System.arraycopy(right, pos, r, 0, n);
            out.write(buf, 0, Mp3Encoder.encodeBuffer(l, r, n, buf));
        }
        // Flushing writes out the encoder's remaining frames before the file is closed.
        out.write(buf, 0, Mp3Encoder.encodeFlush(buf));
        out.close();
        Mp3Encoder.unInit();
        assertTrue(mp3.length() > 10000);

        File pcm = new File(folder.getRoot(), "tone.pcm");
        MyMp3Decoder decoder = new MyMp3Decoder();
        decoder.start(mp3.getPath(), pcm.getPath());
        decoder.join(10000);
        assertTrue(decoder.isFinished());

        // 16-bit stereo: 4 bytes a sample; the encoder adds at most a few frames of padding
        long decodedSamples = pcm.length() / 4;
        // Decoded length must be at least the 44100 input samples and under 44100 + 4608, which is
        // four frames of 1152 samples.
        assertTrue("decoded " + decodedSamples, decodedSamples >= samples && decodedSamples < samples + 4 * 1152);
        RandomAccessFile raf = new RandomAccessFile(pcm, "r");
        // Seeks to mid-file, where the tone is steady, and reads 2000 16-bit values from both
        // channels interleaved.
        raf.seek(pcm.length() / 2);
        int peak = 0;
        for (int i = 0; i < 2000; i++) {
            int lo = raf.read();
            int hi = raf.read();
            // Casting lo | (hi << 8) to short rebuilds each signed little-endian sample before its
            // absolute value is taken.
            peak = Math.max(peak, Math.abs((short) (lo | (hi << 8))));
        }
        raf.close();
        assertTrue("peak " + peak, peak > 6000 && peak < 10000);
    }
}
