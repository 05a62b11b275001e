package com.iflytek.ui.create;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Computes a PCM file's wave as the recording does: one gain for each frame, the largest high
 * byte of the frame's samples.
 */
public class WaveComputeTask implements Runnable {
    final ComputeWaveHelper helper;
    final String path;

    public WaveComputeTask(ComputeWaveHelper helper, String path) {
        this.helper = helper;
        this.path = path;
    }

    /**
     * Reads byte 1, then every channelCount times 4 bytes; for mono with length 8 it reads bytes 1
     * and 5. Math.abs turns -128 into 128, so a gain is between 0 and 128.
     */
    static int frameGain(byte[] frame, int length, int channelCount) {
        int max = 0;
        for (int i = 1; i < length; i += channelCount * 4) {
            max = Math.max(max, Math.abs(frame[i]));
        }
        return max;
    }

    @Override
    public void run() {
        ArrayList<Integer> gains = new ArrayList<Integer>();
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                byte[] frame = new byte[helper.mFrameBytes];
                int n;
                while (!helper.mCancel && (n = in.read(frame)) > 0) {
                    // A short read is topped up until the frame is full or the stream ends, so
                    // only the last frame can be partial, and its real length goes to frameGain.
                    while (n < frame.length) {
                        int more = in.read(frame, n, frame.length - n);
                        if (more <= 0) {
                            break;
                        }
                        n += more;
                    }
                    // A channel count below 1 is taken as 1, so the loop step is never zero.
                    gains.add(frameGain(frame, n, Math.max(1, helper.mChannelCount)));
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            if (!helper.mCancel && helper.mListener != null) {
                helper.mListener.onComputeWaveError();
            }
            return;
        }
        if (!helper.mCancel && helper.mListener != null) {
            helper.mListener.onComputeWaveSuccess(gains);
        }
    }
}
