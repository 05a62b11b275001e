/*
 * Plain download item with a 50 KB fallback size and no cache file, so getCacheFilePath returns
 * null.
 */
package com.iflytek.download.downloaditem;

import com.iflytek.download.DownloadItem;

public class SimpleDownloadItem extends DownloadItem
{
    private String mDownloadUrl;

    public SimpleDownloadItem(String id, String url, String saveName, String savePath)
    {
        super(id, url, saveName, savePath);
        mDownloadUrl = url;
    }

    @Override
    public String getCacheFilePath()
    {
        return null;
    }

    @Override
    public long getDefaultSize()
    {
        return 50 * 1024;
    }

}
