package com.iflytek.download;

/**
 * 一个下载任务（同 Downloadable）。
 */
public interface DownloadTask extends Downloadable {
}
