package com.iflytek.http;

/**
 * HttpDownloader 一次下载的开始、完成与出错；回调在下载线程里。
 */
public interface DownloadListener2 {

    void onStart(String url, long contentLength, String contentType);

    void onComplete();

    /**
     * 出错：code 为错误类别（HttpDownloader.ERROR_*），statusCode 为 HTTP 状态码（没有时为 0）。
     */
    void onError(int code, String info, int statusCode);
}
