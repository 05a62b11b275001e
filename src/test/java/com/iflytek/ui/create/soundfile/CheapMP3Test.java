/*
 * Builds small MP3 files by hand, frame by frame, and checks that CheapSoundFile.create reads them
 * as CheapMP3. It checks the frame count, the format fields, each frame's global gain and the byte
 * offset of the first frame. frame() makes one fixed-size frame that carries a chosen gain, and
 * write() joins such frames behind an optional ID3v2 tag. The tests read a file back and cut
 * frames out of it, and also feed the reader junk before the first frame and a short last frame.
 */
package com.iflytek.ui.create.soundfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 本地音乐剪辑的基础: an MP3 is read as its frames (behind an ID3 tag), and a cut keeps exactly
 * the chosen frames.
 */
public class CheapMP3Test {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards, so files written by write()
     * never outlive a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One MPEG-1 layer III mono frame, 128 kbps at 44100 Hz (417 bytes), with the given global gain. */
    private static byte[] frame(int gain) {
        // 417 follows from the layer III frame length 144 * 128000 / 44100 = 417.96, rounded down
        // as for a frame without padding; every byte not set below stays zero.
        byte[] b = new byte[417];
        b[0] = (byte) 0xFF;
        b[1] = (byte) 0xFB;
        b[2] = (byte) 0x90;
        b[3] = (byte) 0xC0;
        // side info of a mono frame: 9 + 5 + 4 bits, then part2_3_length (12) and big_values (9)
        int bit = 32 + 18 + 21;
        // Writes the 8-bit gain most significant bit first, starting at bit 71 (32 header bits
        // plus 39 side-info bits). Bit 71 is the lowest bit of byte 8, so a gain of 128 sets b[8]
        // to 0x01 and the other seven bits land at the top of b[9]. Bits of the gain above the
        // lowest eight are never written.
        for (int i = 0; i < 8; i++) {
            if (((gain >> (7 - i)) & 1) != 0) {
                b[(bit + i) / 8] |= (byte) (0x80 >> ((bit + i) % 8));
            }
        }
        return b;
    }

    /**
     * Collects everything in memory and writes the file in one go, then returns the same file so
     * the caller can use it directly.
     */
    private static File write(File file, int[] gains, boolean id3) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (id3) {
            // a 10-byte ID3v2 header announcing 20 bytes of tag
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20});
            // The 20 zero bytes fill the announced tag, so the first frame starts at byte 10 + 20
            // = 30.
            out.write(new byte[20]);
        }
        for (int gain : gains) {
            out.write(frame(gain));
        }
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(out.toByteArray());
        stream.close();
        return file;
    }

    @Test
    public void readsTheFramesAndCutsTheChosenOnes() throws Exception {
        int[] gains = new int[40];
        for (int i = 0; i < gains.length; i++) {
            // Gains stay between 0 and 199, within the 8 bits frame() writes, and change from
            // frame to frame, so a shifted or reordered frame fails the array comparison.
            gains[i] = (i * 7) % 200;
        }
        File song = write(folder.newFile("song.mp3"), gains, true);

        CheapSoundFile sound = CheapSoundFile.create(song.getAbsolutePath(), null);
        assertTrue(sound instanceof CheapMP3);
        assertEquals(40, sound.getNumFrames());
        assertEquals(44100, sound.getSampleRate());
        assertEquals(1, sound.getChannels());
        assertEquals(1152, sound.getSamplesPerFrame());
        assertEquals(128, sound.getAvgBitrateKbps());
        assertArrayEquals(gains, sound.getFrameGains());
        // The 10 header bytes plus the 20 tag bytes put frame 0 at offset 30.
        assertEquals(30, sound.getSeekableFrameOffset(0));

        File cut = folder.newFile("cut.mp3");
        // Starts at frame 10 and takes 5 frames. The written file holds only those frames and no
        // ID3 tag, hence exactly 5 * 417 bytes.
        sound.writeFile(cut, 10, 5);
        assertEquals(5 * 417, cut.length());
        CheapSoundFile part = CheapSoundFile.create(cut.getAbsolutePath(), null);
        assertEquals(5, part.getNumFrames());
        assertArrayEquals(new int[]{gains[10], gains[11], gains[12], gains[13], gains[14]}, part.getFrameGains());
    }

    @Test
    public void skipsBytesThatAreNoFrameAndStopsAtATruncatedFrame() throws Exception {
        File file = folder.newFile("noisy.mp3");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Five bytes of junk come first. 0xFF followed by 0x00 begins like a sync word but is not
        // one, so the reader has to keep scanning.
        out.write(new byte[]{1, 2, 3, (byte) 0xFF, 0x00});
        out.write(frame(50));
        out.write(frame(60));
        byte[] third = frame(70);
        // Only 100 of the third frame's 417 bytes are written, so this frame must not be counted.
        out.write(third, 0, 100);
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(out.toByteArray());
        stream.close();

        CheapSoundFile sound = CheapSoundFile.create(file.getAbsolutePath(), null);
        assertEquals(2, sound.getNumFrames());
        assertArrayEquals(new int[]{50, 60}, sound.getFrameGains());
        // The first real frame starts right after the five junk bytes.
        assertEquals(5, sound.getSeekableFrameOffset(0));
    }
}
