package com.iflytek.http;

/**
 * 边播边存时接收 HttpInputStreamMgr 读到的数据的一方。
 */
public interface HttpStreamSaver {
}
