package com.iflytek.voiceads.update.download.api;

import com.iflytek.voiceads.update.download.listener.DownloadListener2;

/** One download of one task into a file. */
public interface Downloader {

    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;
    int STATE_COMPLETE = 2;
    int STATE_ERROR = 3;
    int STATE_CANCELED = 4;

    long getTaskId();

    int getState();

    void setListener(DownloadListener2 listener);

    /** GET url into filePath (a directory or a file); fileName, when known, resumes that file. */
    void start(String url, String fileName, String filePath, boolean range, String transferEncoding);

    /** POST postData to url and store the answer under filePath. */
    void startPost(String url, byte[] postData, String filePath, boolean range);

    void cancel();
}
