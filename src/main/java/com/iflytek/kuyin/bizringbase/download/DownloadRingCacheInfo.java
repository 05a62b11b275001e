/*
 * One downloaded ring as kept in the download record: the ring's id, usid, title, singer,
 * description, source url and the path of its local file.
 */
package com.iflytek.kuyin.bizringbase.download;

import java.io.Serializable;

/**
 * 一条下载过的铃声：铃声信息与本地文件
 */
public class DownloadRingCacheInfo implements Serializable {
    private static final long serialVersionUID = 2471904375530741066L;

    public String id;
    public String usid;
    public String title;
    public String singer;
    public String desc;
    public String url;
    /**
     * Absolute path of the downloaded file. DownloadRingResCache checks that this file still
     * exists before it returns the record.
     */
    public String filePath;

    public DownloadRingCacheInfo() {
    }

    public DownloadRingCacheInfo(String id, String usid, String title, String singer, String desc, String url, String filePath) {
        this.id = id;
        this.usid = usid;
        this.title = title;
        this.singer = singer;
        this.desc = desc;
        this.url = url;
        this.filePath = filePath;
    }
}
