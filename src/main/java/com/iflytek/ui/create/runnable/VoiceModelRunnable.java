/*
 * A separate Thread, not an AudioRunnable, so RunnableExecutor cannot take it; it has no cancel
 * and reports through a Callback. run loads the whole source with VoiceChangeRunnable.readPcm,
 * applies the role's parameter items to the samples in memory, writes the target with writePcm and
 * calls back once. The prefix, tail and background clips are downloaded over HTTP as raw 16-bit
 * little-endian PCM.
 */
package com.iflytek.ui.create.runnable;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.queryvoicemodel.QueryVoiceModelResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes a voice template's version of a 16-bit mono PCM recording on its own thread: the role's
 * steps run in order; a voice change step changes the rate, a prefix or tail step adds the
 * template's PCM clip before or after, a background step mixes it under the voice.
 */
public class VoiceModelRunnable extends Thread {

    /**
     * Told on this thread when the version is made or failed.
     */
    public interface Callback {
        void onModelComplete(String targetFile);

        void onModelError(int errorCode);
    }

    private final QueryVoiceModelResult.VoiceModelRole role;
    private final String sourcePath;
    private final String targetPath;
    /**
     * Called on this thread without a null check, so it must be set before start.
     */
    private final Callback callback;

    public VoiceModelRunnable(QueryVoiceModelResult.VoiceModelRole role, String sourcePath, String targetPath,
                              Callback callback) {
        this.role = role;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    static short[] download(String url) throws Exception {
        // The item's URL is passed through AppConfig.serverAddress before the connection is
        // opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverAddress(url)).openConnection();
        // Connecting may take at most 15 s and each read at most 30 s; a timeout throws, and run
        // reports ERROR_ENGINE.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // getInputStream throws for a 4xx or 5xx status, so an error body is not read as audio.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            connection.disconnect();
        }
        // The clip is held in memory and turned into samples like readPcm does: low byte first,
        // with an odd trailing byte ignored.
        byte[] bytes = out.toByteArray();
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    static short[] concat(short[] a, short[] b) {
        short[] result = new short[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    static short[] mix(short[] voice, short[] background) {
        short[] result = new short[voice.length];
        for (int i = 0; i < voice.length; i++) {
            // The background repeats from its start when it is shorter than the voice and is cut
            // when it is longer. It is halved before adding, and an empty clip adds nothing.
            int bg = background.length == 0 ? 0 : background[i % background.length] / 2;
            // The sum is clamped to the 16-bit range instead of wrapping: voice 30000 plus
            // background 20000 (halved to 10000) gives 32767.
            result[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, voice[i] + bg));
        }
        return result;
    }

    @Override
    public void run() {
        try {
            // An empty or one-byte source fails with ERROR_READ before any step; a missing file
            // throws instead and ends as ERROR_ENGINE.
            short[] samples = VoiceChangeRunnable.readPcm(sourcePath);
            if (samples.length == 0) {
                callback.onModelError(AudioRunnable.ERROR_READ);
                return;
            }
            // Steps act on the samples as they are at that point, so a voice change after a prefix
            // step also changes the prefix, and a background after a tail step runs under the
            // tail.
            for (QueryVoiceModelResult.VoiceModelItem item : role.mParams) {
                // Each item makes at most one step, checked in this order. A URL step with a null
                // mAudioUrl, or an item matching no check, leaves the samples unchanged.
                if (item.isVoiceChange()) {
                    // mVCParam must parse as an int; otherwise the NumberFormatException ends the
                    // job as ERROR_ENGINE.
                    samples = VoiceChangeRunnable.changeRate(samples,
                            VoiceChangeRunnable.rateOf(Integer.parseInt(item.mVCParam)));
                } else if (item.isAddPrefix() && item.mAudioUrl != null) {
                    samples = concat(download(item.mAudioUrl), samples);
                } else if (item.isAddTail() && item.mAudioUrl != null) {
                    samples = concat(samples, download(item.mAudioUrl));
                } else if (item.isAddBG() && item.mAudioUrl != null) {
                    samples = mix(samples, download(item.mAudioUrl));
                }
            }
            // The target is written only after every step has succeeded, so a failed step leaves
            // no new output from this run.
            VoiceChangeRunnable.writePcm(targetPath, samples);
            callback.onModelComplete(targetPath);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onModelError(AudioRunnable.ERROR_ENGINE);
        }
    }
}
