/*
 * Copies the first audio track of a video file into an MPEG-4 file without re-encoding, reading
 * samples with MediaExtractor and writing them with MediaMuxer. Before copying, run measures the
 * time step between two early samples. Every output timestamp is rebuilt from that fixed step
 * rather than copied from the source. The outcome reaches the listener through a main-looper
 * Handler as onExtractComplete, or as onExtractFailed with FAILED_CODE_NO_AUDIO or
 * FAILED_CODE_EXCEPTION.
 */
package com.iflytek.kuyin.bizdiyring.helper;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * <p>
 * Description: 提取音频线程
 */
public class ExtractAudioRunnable implements Runnable {

    public static final int INVALID_TRACK_INDEX = -1;

    public static final int FAILED_CODE_EXCEPTION = 0;
    public static final int FAILED_CODE_NO_AUDIO = 1;

    private String mVideoPath;
    private String mAudioPath;

    private OnExtractAudioListener mListener;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread whichever thread
     * executes run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ExtractAudioRunnable(String videoPath, String audioPath, OnExtractAudioListener listener) {
        mVideoPath = videoPath;
        mAudioPath = audioPath;
        mListener = listener;
    }


    @Override
    public void run() {
        MediaExtractor mediaExtractor = new MediaExtractor();

        try {
            mediaExtractor.setDataSource(mVideoPath);

            int audioTrackIndex = getTrackIndex(mediaExtractor, "audio/");
            if (audioTrackIndex == INVALID_TRACK_INDEX) {
                if (mListener != null) {
                    mHandler.post(() -> mListener.onExtractFailed(FAILED_CODE_NO_AUDIO));
                }
                return;
            }

            mediaExtractor.selectTrack(audioTrackIndex);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(audioTrackIndex);
            MediaMuxer mediaMuxer = new MediaMuxer(mAudioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int audioIndex = mediaMuxer.addTrack(mediaFormat);
            mediaMuxer.start();
            // Each sample is read whole into this 500 KB buffer, which is reused for every sample.
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            mediaExtractor.readSampleData(byteBuffer, 0);

            // If the first sample is a sync sample the extractor steps past it, so the next two
            // reads measure the gap between two later samples.
            if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                mediaExtractor.advance();
            }

            mediaExtractor.readSampleData(byteBuffer, 0);
            long secondTime = mediaExtractor.getSampleTime();
            mediaExtractor.advance();
            mediaExtractor.readSampleData(byteBuffer, 0);
            long thirdTime = mediaExtractor.getSampleTime();
            // Example: samples at 23220 and 46440 µs give a step of 23220 µs; abs keeps the step
            // positive if the two times come back in reverse order.
            long sampleTime = Math.abs(thirdTime - secondTime);
            mediaExtractor.unselectTrack(audioTrackIndex);
            mediaExtractor.selectTrack(audioTrackIndex);

            while (true) {
                int readVideoSampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
                // A negative size means the extractor has no more samples for the selected track.
                if (readVideoSampleSize < 0) {
                    break;
                }

                bufferInfo.size = readVideoSampleSize;
                bufferInfo.flags = mediaExtractor.getSampleFlags();
                bufferInfo.offset = 0;
                // Timestamps grow by the fixed step per sample, so the first written sample sits
                // at sampleTime rather than 0; with a 23220 µs step the third sample lands at
                // 69660 µs.
                bufferInfo.presentationTimeUs += sampleTime;
                mediaMuxer.writeSampleData(audioIndex, byteBuffer, bufferInfo);
                // The extractor advances only after the sample's own flags are written with it.
                mediaExtractor.advance();
            }
            // stop must precede release so the muxer finishes writing the MP4 container.
            mediaMuxer.stop();
            mediaMuxer.release();
            mediaExtractor.release();
            if (mListener != null) {
                mHandler.post(() -> mListener.onExtractComplete());
            }
        } catch (IOException e) {
            if (mListener != null) {
                mHandler.post(() -> mListener.onExtractFailed(FAILED_CODE_EXCEPTION));
            }
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, e.g. "audio/"
     * matches "audio/mp4a-latm"; returns INVALID_TRACK_INDEX (-1) when no track matches.
     */
    public static int getTrackIndex(MediaExtractor extractor, String mimeContain) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimeContain)) {
                return i;
            }
        }

        return INVALID_TRACK_INDEX;
    }

    public interface OnExtractAudioListener {
        void onExtractComplete();

        /**
         * 回调到主线程
         */
        void onExtractFailed(int errorCode);
    }
}
