package com.iflytek.http;

/**
 * 铃音下载（WebMusicDownloader）的进度与结果（同 DownloadInfoListener）。
 */
public interface HttpResponseListener extends DownloadInfoListener {
}
