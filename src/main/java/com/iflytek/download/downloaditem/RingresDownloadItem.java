/*
 * Download item for a ring resource. The convenience constructor derives the URL, the save name
 * and the ring directory from a RingResItem. The cache path comes from the storage directory
 * helper for the same URL.
 */
package com.iflytek.download.downloaditem;

import com.iflytek.download.DownloadItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.utility.RingResUtil;

public class RingresDownloadItem extends DownloadItem
{
    private String mDownloadUrl;

    public RingresDownloadItem(RingResItem ring)
    {
        // The id is fixed at "100", and the download URL is computed twice: once as the URL and
        // once to build the save name.
        this("100", (RingResUtil.getDownloadUrl(ring)), RingResUtil
                .getSaveName(ring, RingResUtil.getDownloadUrl(ring)),
            getSaveDir());
    }

    public RingresDownloadItem(String id, String url, String saveName, String savePath)
    {
        super(id, url, saveName, savePath);
        mDownloadUrl = url;
    }

    /** 获取铃声保存目录（调用前先取得存储目录实例） */
    private static String getSaveDir()
    {
        AppStorageDir.getInstance();
        return AppStorageDir.getRingDir();
    }

    @Override
    public String getCacheFilePath()
    {
        AppStorageDir.getInstance();
        return AppStorageDir.getRingFilePath(mDownloadUrl, "");
    }

    @Override
    public long getDefaultSize()
    {
        return 500 * 1024;
    }
}
