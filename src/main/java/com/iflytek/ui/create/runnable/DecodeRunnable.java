/*
 * A decode job in two passes over the same file. First CheapMP3 reads the frame headers for the
 * audio parameters and the duration, which the listener receives before any PCM is written. Then
 * Mp3Decoder decodes the raw file bytes, read 4 KB at a time, into PCM in the target. Progress
 * counts MP3 bytes read against the file size, not PCM bytes written.
 */
package com.iflytek.ui.create.runnable;

import com.iflytek.codec.Mp3Decoder;
import com.iflytek.player.streamplayer.AudioParam;
import com.iflytek.ui.create.soundfile.CheapMP3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Decodes an MP3 into 16-bit PCM with the app's MP3 decoder; the sample rate and channels, read
 * from the frame headers, go to onUpdateAudioParam first.
 */
public class DecodeRunnable extends AudioRunnable {
    public static final int WHAT = 1;
    private static final int BUF_SIZE = 4096;

    public DecodeRunnable(String mp3Path, String pcmPath, RunnableListener listener) {
        super(mp3Path, pcmPath, listener, WHAT);
    }

    @Override
    protected int process() throws Exception {
        File source = new File(sourcePath);
        CheapMP3 mp3 = new CheapMP3();
        mp3.readFile(source);
        // A file with no MP3 frames fails with ERROR_READ before the decoder is initialised.
        if (mp3.getNumFrames() == 0) {
            return ERROR_READ;
        }
        AudioParam param = new AudioParam();
        param.setSampleBit(mp3.getSampleRate());
        param.setChannel(mp3.getChannels());
        param.setBitsPerSample(16);
        if (listener != null) {
            listener.onUpdateAudioParam(param);
            // The duration in seconds is multiplied by 1000 and truncated to whole milliseconds,
            // so 12.3456 s becomes 12345.
            listener.onUpdateDuration((int) (mp3.getDurationSeconds() * 1000));
        }
        // The header data is dropped once the parameters are sent; the decoding below reads the
        // file again from its start.
        mp3.clear();

        // A non-zero init result ends the job with ERROR_ENGINE before either stream is opened.
        if (Mp3Decoder.init(BUF_SIZE) != 0) {
            return ERROR_ENGINE;
        }
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = new FileOutputStream(targetPath);
        try {
            byte[] inBuf = new byte[BUF_SIZE];
            // The output buffer is 20 times the input size, 81920 bytes, to hold the PCM decoded
            // from one 4096-byte chunk.
            byte[] outBuf = new byte[BUF_SIZE * 20];
            long total = source.length();
            long done = 0;
            int n;
            // Stops on cancel or end of file. The reads are not aligned to MP3 frames; the decoder
            // gets the bytes in the order they come.
            while (!cancelled && (n = in.read(inBuf)) > 0) {
                int size = Mp3Decoder.decode(inBuf, n, outBuf, false);
                // A negative decode result aborts with ERROR_ENGINE; the finally block still
                // releases the decoder and closes both files.
                if (size < 0) {
                    return ERROR_ENGINE;
                }
                out.write(outBuf, 0, size);
                done += n;
                progress(done, total);
            }
        } finally {
            // unInit is reached only after a successful init, because a failed init returns before
            // this try.
            Mp3Decoder.unInit();
            in.close();
            out.close();
        }
        return 0;
    }
}
