/*
 * Holds one block of bytes in its own array, with the decoder's progress, and can be refilled in
 * place.
 */
package com.iflytek.player.streamplayer;

/** One block of bytes (raw stream data or decoded PCM) with the decoder's progress at its end. */
public class PcmChunk {

    public byte[] data;
    public int length;
    public long progress;

    /**
     * Copies at most length bytes and never more than src holds; for example length 10 with a
     * 4-byte src copies 4, and a negative length or null src gives an empty chunk.
     */
    public PcmChunk(byte[] src, int length) {
        int n = Math.max(0, Math.min(length, src == null ? 0 : src.length));
        this.data = new byte[n];
        if (n > 0) {
            System.arraycopy(src, 0, this.data, 0, n);
        }
        this.length = n;
    }

    /** Reuses this chunk for new bytes when they fit; false when it is too small. */
    public boolean tryFill(byte[] src, int length) {
        // Refuses when the new bytes do not fit the array made at construction; the caller then
        // needs a larger chunk.
        if (src == null || length < 0 || length > data.length || length > src.length) {
            return false;
        }
        System.arraycopy(src, 0, data, 0, length);
        this.length = length;
        // Progress is cleared so a reused chunk does not report the old block's position.
        this.progress = 0;
        return true;
    }

    public int capacity() {
        return data == null ? 0 : data.length;
    }
}
