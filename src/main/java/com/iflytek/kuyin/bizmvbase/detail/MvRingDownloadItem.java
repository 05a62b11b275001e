/*
 * Download target for an MV's audio track, stored in mvring; .mp3 is used when the URL has no
 * suffix.
 */
package com.iflytek.kuyin.bizmvbase.detail;

/**
 * MV的配乐：保存为 mvring目录/地址的MD5.后缀
 */
public class MvRingDownloadItem extends MvDownloadItem {

    public MvRingDownloadItem(String url) {
        super(url, "mvring", nameOfUrl(url, ".mp3"));
    }
}
