/*
 * Base for per-format header parsers; getDuration is shared by all of them and estimates length
 * from file size and bit rate.
 */
package com.iflytek.player.streamplayer;

/**
 * Reads a stream's parameters from its first bytes, or says that only the decoder can tell them
 * (then parse is not used and the player asks the decoder).
 */
public abstract class AudioParser {

    /** The parameters found at the start of data; null when data holds no valid header. */
    public abstract AudioParam parse(byte[] data);

    public abstract boolean isParamFromDecoder();

    /** Duration in milliseconds of a file of fileLength bytes with these parameters (0: unknown). */
    public int getDuration(AudioParam param, long fileLength) {
        if (param == null || fileLength <= 0 || param.getBitRate() <= 0) {
            return 0;
        }
        // Divides the bits after the header by the bits per second, giving milliseconds. For
        // example, 1,000,000 bytes with no header at 128000 bit/s gives 62500 ms; 8L keeps the
        // product in long.
        return (int) ((fileLength - param.getFileHeaderLength()) * 8L * 1000L / param.getBitRate());
    }
}
