package com.iflytek.player.streamplayer;

import android.media.AudioFormat;

import java.io.Serializable;

/**
 * 影响音频输出效果的参数管理，配置后直接影响音频的输出音质。 主要配置属于有解码音频数据，到音频输出的抖动阶段。该阶段主要
 * 影响音频速率、每帧音频数据采样点数、每个采样点采样的精度、通道数接口外露。
 */
public class AudioParam implements Serializable
{
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 824177297005127783L;
    /**
     * 码率设置
     */
    private long              mBitRate;
    /**
     * 每个采样点的位数
     */
    private int               mBitsPerSample;

    private int               mBitsFormat;
    /**
     * 设定一帧数据的采样数
     */
    private int               mSampleBit;
    /**
     * 帧长
     */
    private int               mFrameSize;
    /**
     * 声道配置 (外露接口)
     */
    private int               mChannel;
    /**
     * 帧采样点个数
     */
    private int               mFrameCount       = 0;
    /**
     * 声道数
     */
    private int               mChannelCount     = 1;
    /**
     * 文件头长度
     */
    private int               mFileHeaderLength = 0;

    /**
     * description:audio 文件头长度获取
     * 
     * @return 获取文件头长度
     */
    public int getFileHeaderLength()
    {
        return mFileHeaderLength;
    }

    /**
     * description: audio文件头长度设置，某些情况下，需要设置此值。
     * 
     * @param len 文件头长度
     */
    public void setFileHeaderLength(int len)
    {
        mFileHeaderLength = len;
    }

    /**
     * description:码率修改, 文件头中如果包含码率信息的，直接进行修改即可
     * 
     * @param bitrate 码率设置
     */
    public void setBitrate(long bitrate)
    {
        mBitRate = bitrate;
    }

    /**
     * description: 获取音频码率
     * 
     * @return 码率信息
     */
    public long getBitRate()
    {
        return mBitRate;
    }

    /**
     * description:采样位数的设置，目前总是按16位处理
     * 
     * @param bitVal 采样位数
     */
    public void setBitsPerSample(int bitVal)
    {

        if (bitVal >= 16)
        {
            mBitsFormat = AudioFormat.ENCODING_PCM_16BIT;
        }
        else
        {
            mBitsFormat = AudioFormat.ENCODING_PCM_8BIT;
        }
        // Whatever bitVal is, the format always ends as ENCODING_PCM_16BIT and the bit depth as
        // 16; this line overrides the result of the branch above.
        mBitsFormat = AudioFormat.ENCODING_PCM_16BIT;
        mBitsPerSample = 16;
    }

    /**
     * description:获取采样位数
     * 
     * @return 采样位数，设置后为16
     */
    public int getBitsPerSample()
    {

        // Returns 0 until setBitsPerSample has been called, and always 16 after that.
        return mBitsPerSample;
    }

    /**
     * description:获取格式信息
     * 
     * @return AudioFormat.ENCODING_PCM_8BIT or AudioFormat.ENCODING_PCM_16BIT
     */
    public int getFormat()
    {

        // Returns 0 until setBitsPerSample has been called, and ENCODING_PCM_16BIT after that; the
        // 8-bit value is never kept.
        return mBitsFormat;
    }

    /**
     * description: 对帧数采样设置
     * 
     * @param sampleBit 采样单位数
     */
    public void setSampleBit(int sampleBit)
    {
        mSampleBit = sampleBit;
    }

    /**
     * description: 获取音频采样的单位数
     * 
     * @return 采样单位数
     */
    public int getSampleBit()
    {
        return mSampleBit;
    }

    /**
     * description: 设置声道数，并据此设定声道配置
     * 
     * @param channel 声道数
     */
    public void setChannel(int channel)
    {
        // Any count of 2 or more maps to the stereo configuration; 1, 0 and negative counts map to
        // mono.
        if (channel >= 2)
        {
            mChannel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }
        else
        {
            mChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        // The raw count is stored unchanged, so setChannel(6) gives a stereo configuration while
        // getChannelCount returns 6.
        mChannelCount = channel;
    }

    /**
     * 获取音频通道数
     * 
     * @return 音频通道数
     */
    public int getChannelCount()
    {
        return mChannelCount;
    }

    /**
     * description: 通道信息
     * 
     * @return - AudioFormat.CHANNEL_CONFIGURATION_MONO or
     *         AudioFormat.CHANNEL_CONFIGURATION_STEREO
     */
    public int getChannel()
    {
        // Returns 0 until setChannel has been called, because this field has no initial value,
        // whereas the channel count starts at 1.
        return mChannel;
    }

    /**
     * description: 对帧大小设置
     * 
     * @param frameSize 帧大小
     */
    public void setFrameSize(int frameSize)
    {
        mFrameSize = frameSize;
    }

    /**
     * description: 获取帧大小
     * 
     * @return 帧大小
     */
    public int getFrameSize()
    {
        return mFrameSize;
    }

    /**
     * description: 设置帧采样点个数
     * 
     * @param frameCount 帧采样点个数
     */
    public void setFrameCount(int frameCount)
    {
        mFrameCount = frameCount;
    }

    /**
     * description: 获取帧采样点个数
     * 
     * @return 帧采样点个数
     */
    public int getFrameCount()
    {
        return mFrameCount;
    }

}
