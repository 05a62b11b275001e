/*
 * Download item for a picture URL, with a 50 KB fallback size and a cache path taken from the
 * image loader's cache file for that URL.
 */
package com.iflytek.download.downloaditem;

import com.iflytek.download.DownloadItem;
import com.iflytek.utility.ImageLoader;

import java.io.File;

public class PicDownloadItem extends DownloadItem
{
    private String mDownloadUrl;

    public PicDownloadItem(String id, String url, String saveName, String savePath)
    {
        super(id, url, saveName, savePath);
        mDownloadUrl = url;
    }

    @Override
    public long getDefaultSize()
    {
        return 50 * 1024;
    }

    @Override
    public String getCacheFilePath()
    {
        File file = ImageLoader.getCacheFile(mDownloadUrl);
        // Returns null when the loader gives no file or the file is not on disk yet, so callers
        // must handle a missing cache path.
        if (file != null && file.exists())
        {
            return file.getAbsolutePath();
        }

        return null;
    }
}
