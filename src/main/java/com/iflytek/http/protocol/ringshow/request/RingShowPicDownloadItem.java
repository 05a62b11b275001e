/*
 * Describes one ring show background image download: the id, url and save name and path go to
 * PicDownloadItem, and the owning RingShowItem is kept alongside them.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.download.downloaditem.PicDownloadItem;

/**
 * 铃声秀的一张背景图片的下载。
 */
public class RingShowPicDownloadItem extends PicDownloadItem {

    private static final long serialVersionUID = 1L;

    public final RingShowItem ringShow;

    public RingShowPicDownloadItem(RingShowItem ringShow, String id, String url, String saveName, String savePath) {
        super(id, url, saveName, savePath);
        this.ringShow = ringShow;
    }
}
