/*
 * Finds the first valid MP3 frame header in the first bytes of a stream and turns it into an
 * AudioParam. An ID3v2 tag at the start is jumped over by its declared size. The search then moves
 * one byte at a time until the header bits look valid. The parameters come from the header, not
 * from a decoder.
 */
package com.iflytek.player.streamplayer;

/** MP3: skips an ID3v2 tag and reads the first frame header (rate, channels, bitrate). */
public class Mp3AudioParser extends AudioParser {

    /**
     * Row 0 is for MPEG-1 and row 1 for MPEG-2 and 2.5; the column is the header's 4-bit bitrate
     * index, in kbps.
     */
    private static final int[][] BITRATES = {
            // MPEG-1 layer III
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -1},
            // MPEG-2/2.5 layer III
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1}};
    private static final int[] RATES = {44100, 48000, 32000};

    @Override
    public AudioParam parse(byte[] data) {
        if (data == null) {
            return null;
        }
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The tag size is four 7-bit bytes; adding the 10-byte tag header gives the offset of
            // the audio. When that offset is past the end of the data, the loop never runs and the
            // result is null.
            int size = ((data[6] & 0x7f) << 21) | ((data[7] & 0x7f) << 14) | ((data[8] & 0x7f) << 7) | (data[9] & 0x7f);
            pos = 10 + size;
        }
        for (int i = pos; i + 4 <= data.length; i++) {
            // A header starts with 11 set sync bits: all of the first byte and the top three bits
            // of the second.
            if ((data[i] & 0xff) != 0xff || (data[i + 1] & 0xe0) != 0xe0) {
                continue;
            }
            int version = (data[i + 1] >> 3) & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
            int layer = (data[i + 1] >> 1) & 3;
            int bitrateIndex = (data[i + 2] >> 4) & 0xf;
            int rateIndex = (data[i + 2] >> 2) & 3;
            // Skips the reserved version, reserved layer, free and invalid bitrates and the
            // reserved rate index, then goes on to the next byte.
            if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                continue;
            }
            int kbps = BITRATES[version == 3 ? 0 : 1][bitrateIndex];
            // MPEG-2 halves the rate and MPEG-2.5 quarters it; for example rate index 0 with
            // version 2 gives 44100 >> 1 = 22050.
            int rate = RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            // Channel mode 3 is mono; every other mode is counted as two channels.
            int channels = ((data[i + 3] >> 6) & 3) == 3 ? 1 : 2;
            AudioParam param = new AudioParam();
            // The header length is the frame's offset, so the bytes before the first frame (tag
            // and junk) can be skipped.
            param.setFileHeaderLength(i);
            // Example: MPEG-1 with bitrate index 9 reads 128 from the table, which is stored as
            // 128000.
            param.setBitrate(kbps * 1000L);
            // The sample rate is what is passed to setSampleBit.
            param.setSampleBit(rate);
            param.setChannel(channels);
            param.setBitsPerSample(16);
            param.setFrameCount(version == 3 ? 1152 : 576);
            return param;
        }
        return null;
    }

    @Override
    public boolean isParamFromDecoder() {
        return false;
    }
}
