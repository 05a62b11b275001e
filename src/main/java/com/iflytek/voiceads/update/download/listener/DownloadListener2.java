package com.iflytek.voiceads.update.download.listener;

import com.iflytek.voiceads.update.download.api.Downloader;

/** What a download worker reports: response headers, progress, completion, error. */
public interface DownloadListener2 {

    void onStart2(long size, String mimeType, String fileName, String transferEncoding, Downloader worker);

    void onProgress(long downloaded, int percent, Downloader worker);

    void onComplete(String fileName, Downloader worker);

    void onError(int errorCode, String errorMessage, Downloader worker);
}
