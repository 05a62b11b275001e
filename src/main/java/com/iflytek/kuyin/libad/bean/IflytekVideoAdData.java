/*
 * Ad data whose own view is a video that can start playing automatically.
 */
package com.iflytek.kuyin.libad.bean;

/**
 * 视频广告数据
 */
public interface IflytekVideoAdData extends IAdAbleData {
    void autoPlayVideo();
}
