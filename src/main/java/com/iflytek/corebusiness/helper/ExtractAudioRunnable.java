/*
 * Copies the first audio track of a video file into a separate MPEG-4 file on whatever thread runs
 * it, moving the compressed samples without decoding them. run() opens the video with a
 * MediaExtractor and finds the track through getTrackIndex. It then measures the time gap between
 * two early samples, rewinds the track and writes every sample into a MediaMuxer, stamping each
 * one with a running multiple of that gap. The result goes to the optional listener by posting to
 * the main looper, so callbacks reach the UI thread.
 */
package com.iflytek.corebusiness.helper;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 从视频中提取音频
 */
public class ExtractAudioRunnable implements Runnable {

    /**
     * Returned by getTrackIndex when no track's MIME type starts with the requested prefix.
     */
    public static final int INVALID_TRACK_INDEX = -1;
    private static final String TAG = "ExtractAudioRunnable";
    /**
     * Codes passed to onExtractFailed: 0 for a file-creation or I/O failure, 1 when the video has
     * no audio track.
     */
    public final static int FAILED_CODE_EXCEPTION = 0;
    public final static int FAILED_CODE_NO_AUDIO = 1;

    private String mVideoPath;
    private String mAudioPath;
    private OnExtractAudioListener mListener;
    /**
     * Every listener callback is posted through this handler, so it runs on the main thread.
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
        MediaMuxer mediaMuxer;
        //复用器索引
        int muxerTrackIndex;
        // A single buffer of 500 * 1024 = 512000 bytes is reused for every sample, and each read
        // overwrites it from offset 0.
        ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);

        File audioFile = new File(mAudioPath);
        try {
            mediaExtractor.setDataSource(mVideoPath);
            int audioTrackIndex = getTrackIndex(mediaExtractor, "audio/");
            if (audioTrackIndex == INVALID_TRACK_INDEX) {
                Logger.log().e(TAG, "提取失败，此视频无音轨");
                if (mListener != null) {
                    mHandler.post(() -> mListener.onExtractFailed(FAILED_CODE_NO_AUDIO));
                }
                return;
            }

            mediaExtractor.selectTrack(audioTrackIndex);
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(audioTrackIndex);

            // An existing file at the audio path is reused. createNewFile is tried only when the
            // file is absent, and a false result ends extraction with FAILED_CODE_EXCEPTION.
            if (!audioFile.exists() && !audioFile.createNewFile()) {
                Logger.log().e(TAG, "音频文件创建失败");
                if (mListener != null) {
                    mHandler.post(() -> mListener.onExtractFailed(FAILED_CODE_EXCEPTION));
                }
                return;
            }

            // The muxer holds only the audio track, and addTrack has to come before start.
            mediaMuxer = new MediaMuxer(mAudioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            //添加音频轨道
            muxerTrackIndex = mediaMuxer.addTrack(trackFormat);
            //表示视频处理开始
            mediaMuxer.start();

            MediaCodec.BufferInfo mediaCodecBufferInfo = new MediaCodec.BufferInfo();
            // These probing reads only move the extractor so sample times can be read, and the
            // buffer contents are thrown away. Because of the reselect below, the skipped sample
            // is still copied.
            mediaExtractor.readSampleData(byteBuffer, 0);
            //跳过关键帧(第一帧absCollectCodecBufferInfo.flags == MediaExtractor.SAMPLE_FLAG_SYNC)
            if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                mediaExtractor.advance();
            }
            mediaExtractor.readSampleData(byteBuffer, 0);
            //记录一个刚开始的时间戳
            long firstStartTime = mediaExtractor.getSampleTime();
            mediaExtractor.advance();
            mediaExtractor.readSampleData(byteBuffer, 0);
            long secondTime = mediaExtractor.getSampleTime();
            //时间差（用来做最大帧差）
            long latelyStartTime = Math.abs(secondTime - firstStartTime);
            //记录完起始帧之后要把之前添加的track数据unselectTrack掉，然后再selectTrack
            //如果不unselectTrack那么再次selectTrack就会从刚刚selectTrack的帧开始
            mediaExtractor.unselectTrack(audioTrackIndex);
            mediaExtractor.selectTrack(audioTrackIndex);

            while (true) {
                // A negative size means the extractor has no more samples, and this is the loop's
                // only exit.
                int readSampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
                if (readSampleSize < 0) {
                    break;
                }

                mediaCodecBufferInfo.size = readSampleSize;
                // Flags are passed through unchanged, so sync markers in the source carry over
                // into the output track.
                mediaCodecBufferInfo.flags = mediaExtractor.getSampleFlags();
                mediaCodecBufferInfo.offset = 0;
                //时间戳按帧间隔逐帧递增
                mediaCodecBufferInfo.presentationTimeUs += latelyStartTime;
                //写入valid的数据，也就是写入readerSampleData读到的
                mediaMuxer.writeSampleData(muxerTrackIndex, byteBuffer, mediaCodecBufferInfo);
                // The extractor advances only after the sample's own flags are written with it.
                mediaExtractor.advance();
            }

            //表示视频处理停止，才能调用mediaMuxer.release()
            mediaMuxer.stop();
            //调用mediaMuxer.start()后需要调用realse方法
            mediaMuxer.release();
            //提取完成后调用release方法
            mediaExtractor.release();
            Logger.log().e(TAG, "提取成功");
            if (mListener != null) {
                mHandler.post(() -> mListener.onExtractComplete());
            }
        } catch (IOException e) {
            Logger.log().e(TAG, "提取失败，io异常");
            // Only IOException is caught. On that path the partly written output file is removed
            // before FAILED_CODE_EXCEPTION is posted.
            audioFile.delete();
            if (mListener != null) {
                mHandler.post(() -> mListener.onExtractFailed(FAILED_CODE_EXCEPTION));
            }
        }
    }

    public interface OnExtractAudioListener {
        void onExtractComplete();

        void onExtractFailed(int failedCode);
    }

    //获取音频/视频轨在mediaExtractor.setDataSource()之后调用
    public static int getTrackIndex(MediaExtractor extractor, String mimePrefix) {
        // Scans the tracks in index order and returns the first whose MIME type starts with
        // mimePrefix; for example, "audio/" matches "audio/mp4a-latm". It returns -1 when no track
        // matches or the source has no tracks.
        int trackIndex = -1;
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            //格式确定,通道确定
            if (mime.startsWith(mimePrefix)) {
                trackIndex = i;
                break;
            }
        }
        return trackIndex;
    }
}
