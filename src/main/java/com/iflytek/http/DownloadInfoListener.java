package com.iflytek.http;

/**
 * 铃音下载的进度与结果。回调在下载线程上，界面更新由实现方转到主线程。
 */
public interface DownloadInfoListener {

    void onDownloadStarted(WebMusicItem item);

    /**
     * 已下载的大小与文件大小在 item 里。
     */
    void onProgress(WebMusicItem item);

    void onDownloadCompleted();

    /**
     * @param isRingHasDeleted 服务器上已没有这个铃音（404）
     */
    void onError(boolean isRingHasDeleted);

    /** 存储空间不够放这个文件 */
    void onSdcardSpaceError();

    /** 存储目录不可用 */
    void onSdcardInvalid();

    /** 已下载到文件大小 */
    default void onProgressMax() {
    }
}
