package com.iflytek.ui.create;

/**
 * 采样监听器
 */
public interface SampleThread$OnSampleListener
{
    /**
     * buffer holds one raw file byte per sample point; unread points are zero.
     */
    public void onSampleComplete(byte[] buffer);

    public void onSampleError();
}
