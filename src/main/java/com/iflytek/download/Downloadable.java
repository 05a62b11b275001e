package com.iflytek.download;

import java.util.List;

/**
 * 可以下载的东西：它的各个文件（DownloadManager 依次下载）。
 */
public interface Downloadable {

    List<DownloadItem> getDownloadItemList();
}
