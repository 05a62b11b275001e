/*
 * Splits part of a stereo 16-bit PCM file into one file per channel. It skips to the start byte,
 * then copies each 4-byte frame: bytes 0 and 1 go to the left file, bytes 2 and 3 to the right.
 * All three streams are closed in finally, whatever the outcome.
 */
package com.iflytek.codec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers on decoded MP3 sound (16-bit PCM). */
public final class MP3DecoderEx {

    private MP3DecoderEx() {
    }

    /**
     * Splits the byte range [startPos, endPos) of an interleaved stereo 16-bit PCM file into two
     * mono PCM files (left and right samples). Returns 0 on success, -1 on a bad range or an I/O
     * error.
     */
    public static int divideStereoPcm(String pcmPath, String leftPath, String rightPath, int startPos, int endPos) {
        if (pcmPath == null || leftPath == null || rightPath == null || startPos < 0 || endPos <= startPos) {
            return -1;
        }
        InputStream in = null;
        OutputStream left = null;
        OutputStream right = null;
        try {
            in = new BufferedInputStream(new FileInputStream(pcmPath));
            long skipped = 0;
            // skip may move fewer bytes than asked, so it loops; a result of 0 or less means the
            // file is shorter than startPos.
            while (skipped < startPos) {
                long n = in.skip(startPos - skipped);
                if (n <= 0) {
                    return -1;
                }
                skipped += n;
            }
            left = new BufferedOutputStream(new FileOutputStream(leftPath));
            right = new BufferedOutputStream(new FileOutputStream(rightPath));
            // Rounds the range down to whole frames: startPos 0 and endPos 10 give 8 bytes, which
            // is two frames and four bytes per output file.
            int remaining = (endPos - startPos) / 4 * 4;
            byte[] frame = new byte[4];
            while (remaining > 0) {
                int got = 0;
                // read may return fewer bytes than asked, so this loops until the frame is full.
                while (got < 4) {
                    int n = in.read(frame, got, 4 - got);
                    if (n < 0) {
                        // The file ended inside the range. The frames already written are kept, a
                        // partial frame is dropped, and the result still counts as success.
                        return 0;
                    }
                    got += n;
                }
                left.write(frame, 0, 2);
                right.write(frame, 2, 2);
                remaining -= 4;
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            close(in);
            close(left);
            close(right);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
