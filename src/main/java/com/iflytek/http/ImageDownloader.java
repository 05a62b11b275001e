/*
 * Wraps a MultiFileDownloader. setFiles turns FileItem url and savePath pairs into its download
 * items, and start and cancel forward to it.
 */
package com.iflytek.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序下载启动图片（同 MultiFileDownloader）：第一个文件好了发广播 ACTION_DOWNLOAD_DONE（file_path 为文件）。
 */
public class ImageDownloader {

    /**
     * The same action string MultiFileDownloader broadcasts, so receivers can register under
     * either name.
     */
    public static final String ACTION_DOWNLOAD_DONE = MultiFileDownloader.splashDownloadedAction;

    private final MultiFileDownloader mDownloader;

    public ImageDownloader(Context context) {
        mDownloader = new MultiFileDownloader(context);
    }

    public void setFiles(List<FileItem> files) {
        List<MultiFileDownloader.DownloadFileItem> items = new ArrayList<MultiFileDownloader.DownloadFileItem>();
        for (FileItem f : files) {
            items.add(new MultiFileDownloader.DownloadFileItem(f.url, f.savePath));
        }
        // Items keep the order of the given list.
        mDownloader.addFiles(items);
    }

    public void start() {
        mDownloader.startDownload();
    }

    public void cancel() {
        mDownloader.cancelDownload();
    }
}
