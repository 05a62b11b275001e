/*
 * Downloads queued files one after another through the download manager, and broadcasts
 * splashDownloadedAction with the path once the first file is ready, whether it was already on
 * disk or just downloaded. currentIndex is the shared cursor. downloadCurrent either skips an
 * existing non-empty file by advancing, or starts a download whose complete or error callback
 * advances it. addFiles must run before startDownload, which resets the cursor. cancelDownload
 * stops only the current handle.
 */
package com.iflytek.http;

import android.content.Context;
import android.content.Intent;

import com.iflytek.bli.AppInfo;
import com.iflytek.download.ComDownloadListener;
import com.iflytek.download.DownloadItem;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadTask;
import com.iflytek.ringitemdownload.RingItemInfo;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持启动界面图片的多个文件下载（按顺序下载），第一个文件下载完成后，发送广播展示启动界面的图片。
 *
 */
public final class MultiFileDownloader implements ComDownloadListener
{

    /** 启动界面第一个文件下载完成，发送广播展示启动图片 */
    public static final String splashDownloadedAction = "splash_downloaded_" + AppInfo.getInstance().appId;

    /**
     * Handle of the download in flight; only the latest one is kept, so cancelDownload stops just
     * that file.
     */
    private DownloadHandle downloadHandle = null;
    private List<DownloadFileItem> fileItems = new ArrayList<DownloadFileItem>();
    private int currentIndex = 0;//当前下载那个文件的index
    private Context context;//用于发送广播

    public MultiFileDownloader(Context context)
    {
        this.context = context;
    }

    /**
     * 添加需要下载的文件，按添加的顺序，依次下载。
     */
    public final void addFiles(List<DownloadFileItem> files)
    {
        if (files == null)
        {
            return;
        }
        DownloadFileItem item = null;
        int size = files.size();

        for (int i = 0; i < size; i++)
        {
            item = files.get(i);
            if (item != null && item.url != null
                    && item.url.toLowerCase().startsWith("http://")
                    && item.savePath != null)
            {
                fileItems.add(item);
            }
        }

    }

    /**
     * 开启下载。
     * 如果调用过cancelDownload方法，需再次调用startDownload，重置currentIndex。
     * 
     */
    public final void startDownload()
    {
        // The cursor is reset on each call, so a second call restarts from the first file and
        // quickly skips files already on disk.
        currentIndex = 0;
        if (fileItems.size() > 0)
        {
            downloadCurrent();
        }
    }

    /**
     * 停止下载。
     * 
     */
    public final void cancelDownload()
    {
        if (downloadHandle != null)
        {
            downloadHandle.cancel();
        }
    }

    /**
     * 下载currentIndex指向的文件（文件已经下载过，直接跳过）
     * 
     */
    private void downloadCurrent()
    {
        if (currentIndex < fileItems.size())
        {
            DownloadFileItem item = fileItems.get(currentIndex);
            if (item == null)
            {
                return;
            }

            String savePath = item.savePath;

            boolean isExisted = false;
            if (StringUtils.isNotEmpty((CharSequence) savePath))
            {
                File file = new File(savePath);
                // A zero-length file counts as missing and is downloaded again.
                isExisted = file.exists() && file.length() > 0;
            }

            if (isExisted)
            {
                // A first file that is already on disk still triggers the splash broadcast, so the
                // splash can show without a network download.
                if (currentIndex == 0)
                {
                    Intent intent = new Intent(splashDownloadedAction);
                    intent.putExtra("file_path",
                        fileItems.get(currentIndex).savePath);
                    context.sendBroadcast(intent);
                }
                // Skipping recurses through moveToNext, so a run of existing files nests one call
                // per file.
                moveToNext();
            }
            else
            {
                // This object is passed as the listener, so from here the index moves only from
                // the complete or error callback.
                downloadHandle = DownloadManager.getInstance().download(item, this);
            }
        }
    }

    /**
     * 切换到下一个文件
     * 
     */
    private void moveToNext()
    {
        currentIndex++;
        downloadCurrent();
    }

    @Override
    public final void onComDownloadStart(DownloadTask task, RingItemInfo info)
    {
        // 下载开始，啥也不做哇！！！
    }

    @Override
    public final void onComDownloadProgress(DownloadTask task, long current, long total,
                                            RingItemInfo info)
    {
        // 下载进度更新，啥也不做哇！！！
    }

    @Override
    public final void onComDownloadComplete(DownloadTask task, RingItemInfo info)
    {
        if (task instanceof DownloadFileItem)
        {
            // 下载文件完成
            if (currentIndex == 0)
            {
                // 第一个文件，发送广播
                Intent intent = new Intent(splashDownloadedAction);
                intent.putExtra("file_path",
                    ((DownloadFileItem) task).savePath);
                context.sendBroadcast(intent);
            }

            continueIfRemaining();
        }
    }

    @Override
    public final void onComDownloadError(DownloadTask task, int error, RingItemInfo info)
    {
        if (task instanceof DownloadFileItem)
        {
            String savePath = ((DownloadFileItem) task).savePath;
            if (savePath != null)
            {
                // deleteOnExit only marks the partial file for removal when the JVM exits, not
                // now, and the next file is still attempted.
                new File(savePath).deleteOnExit();
            }
            continueIfRemaining();
        }
    }

    /**
     * 还有未下载的文件时，继续下载下一个
     * 
     */
    private void continueIfRemaining()
    {
        // Index of the last queued file. With three files it is 2, so at index 0 or 1 the queue
        // moves on and at index 2 it stops. With an empty list it is -1 and nothing happens.
        int totalFiles = fileItems.size() - 1;
        if (currentIndex == totalFiles)
        {
            /** 全部下载完成 */
        }
        else if (currentIndex < totalFiles)
        {
            /** 有未下载完成的文件继续下载 */
            moveToNext();
        }
    }

    public static final class DownloadFileItem implements DownloadTask
    {
        public String url = null;
        public String savePath = null;

        public DownloadFileItem(String url, String savePath)
        {
            this.url = url;
            this.savePath = savePath;
        }

        @Override
        public final List<DownloadItem> getDownloadItemList()
        {
            // Splits at the last separator, so "/a/b/s.jpg" gives name "/s.jpg" (separator kept)
            // and directory "/a/b". A path with no separator gives index -1 and the substring
            // calls throw. The URL serves as both id and URL.
            int index = savePath.lastIndexOf(File.separator);
            SplashDownloadItem item = new SplashDownloadItem(url, url,
                savePath.substring(index), savePath.substring(0, index));

            List<DownloadItem> downloadItem = new ArrayList<DownloadItem>();
            downloadItem.add(item);
            return downloadItem;
        }
    }

    /**
     * 为了重写getCacheFilePath
     * 
     *
     */
    private static class SplashDownloadItem extends DownloadItem
    {

        public SplashDownloadItem(String id, String url, String saveName,
                                  String savePath)
        {
            super(id, url, saveName, savePath);
        }

        @Override
        public String getCacheFilePath()
        {
            // Builds the temporary path by joining the base class's save path and save name as
            // they are, with no separator added, then appending ".tmp".
            return mSavePath + mSaveName + ".tmp";
        }

        @Override
        public long getDefaultSize()
        {
            return 0;
        }

    }
}
