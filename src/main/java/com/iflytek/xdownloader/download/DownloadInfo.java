/*
 * Mutable record with public fields and no checks; every field starts at null or 0.
 */
package com.iflytek.xdownloader.download;

/**
 * 一个下载：地址、保存路径和进度。
 */
public class DownloadInfo {

    public String url;

    public String fileSavePath;

    public long progress;

    public long fileLength;
}
