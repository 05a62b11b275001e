package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;

/**
 * Downloads one ring into a folder and tells successListener or errorListener (off the main
 * thread). A ring already there is not downloaded again. The wait dialog, when given, closes on an
 * error; on success the caller goes on (a chain of downloads shares it).
 */
public class RingDownloader implements DownloadInfoListener {

    public DownloadSuccessListener successListener;
    public DownloadErrorListener errorListener;

    private final Context context;
    private final String saveDir;
    private WebMusicItem item;
    private WaitDialog waitDialog;

    public RingDownloader(Context context, String saveDir) {
        this.context = context;
        this.saveDir = saveDir.endsWith("/") ? saveDir : saveDir + "/";
    }

    public void start(WebMusicItem item, WaitDialog waitDialog) {
        download(item, waitDialog);
    }

    public void download(WebMusicItem item, WaitDialog waitDialog) {
        this.item = item;
        this.waitDialog = waitDialog;
        if (item.getFileDownloadUrl() == null) {
            error(4);
            return;
        }
        if (new java.io.File(saveDir + item.getFileName()).exists()) {
            onDownloadCompleted();
            return;
        }
        WebDownloader downloader = new WebDownloader(item, context, saveDir, true);
        downloader.setDownloadInfoListener(this);
        downloader.startAsync();
    }

    private void error(int code) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (errorListener != null) {
            errorListener.onDownloadError(code);
        }
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
    }

    @Override
    public void onProgress(WebMusicItem item) {
    }

    @Override
    public void onDownloadCompleted() {
        if (successListener != null) {
            successListener.execute(item);
        }
    }

    @Override
    public void onError(boolean isRingHasDeleted) {
        error(isRingHasDeleted ? 4 : 1);
    }

    @Override
    public void onSdcardSpaceError() {
        error(2);
    }

    @Override
    public void onSdcardInvalid() {
        error(3);
    }
}
