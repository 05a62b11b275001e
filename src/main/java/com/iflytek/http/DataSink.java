package com.iflytek.http;

/**
 * ImageLoader 以数据方式加载时，设了它才读出图片数据。
 */
public interface DataSink {
}
