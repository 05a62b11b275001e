/*
 * Download target for one picture of an image MV, stored under mvimage/<mvId>; .jpg is used when
 * the URL has no suffix.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import java.io.File;

/**
 * 图片类型MV的一张图片：保存为 mvimage/MV的id/地址的MD5.后缀
 */
public class ImageMvDownloadItem extends MvDownloadItem {

    public ImageMvDownloadItem(String mvId, String url) {
        super(url, "mvimage" + File.separator + mvId, nameOfUrl(url, ".jpg"));
    }
}
