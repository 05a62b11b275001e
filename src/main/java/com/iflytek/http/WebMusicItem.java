/*
 * Holds the serializable state of one audio download: file name, expected length, bytes received
 * so far, source URL, progress, completion flag and saved file path, plus an untyped tag for
 * callers. Setters record values as a download advances, and isDownloaded compares the received
 * count with the expected length.
 */
package com.iflytek.http;

import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.utility.LogUtils;

import java.io.Serializable;

public class WebMusicItem implements Serializable
{
    public static final String CONFIG_FILE_NAME = "save.properties";
    private static final long serialVersionUID = 3153402040240486842L;

    private Object           mTag;                                  // 标识
    private String mFileName = "RingDiy_"; // 文件命名.
    private long mFileLength = 0L; // 文件大小
    private long mCurrentDownloadingSize = 0L; // 已下载的文件大小
    private String mFileDownloadUrl = ""; // 文件下载地址
    public boolean mCompleted = false; // 下载完成标记
    
    // 下载进度
    private double mDownloadProgress;

    // 下载完成的文件
    private String mFilePath;
    
    public WebMusicItem(){}
    
    /**
     * Copies every field except mTag, so the copy starts with a null tag.
     */
    public WebMusicItem(WebMusicItem other){
        mFileName = other.mFileName;
        mFileLength = other.mFileLength;
        mCurrentDownloadingSize = other.mCurrentDownloadingSize;
        mFileDownloadUrl = other.mFileDownloadUrl;
        mDownloadProgress = other.mDownloadProgress;
        mCompleted = other.mCompleted;
        mFilePath = other.mFilePath;
    }

    public void setTag(Object mTag)
    {
        this.mTag = mTag;
    }

    public Object getTag()
    {
        return mTag;
    }

    public String getFileName()
    {
        return mFileName;
    }

    public void setFileName(String mFileName)
    {
        this.mFileName = mFileName;
    }

    public int getFileLength()
    {
        return (int)mFileLength;
    }

    public void setFileLength(long mFileLength)
    {
        this.mFileLength = mFileLength;
    }

    public int getCurrentDownloadingSize()
    {
        return (int)mCurrentDownloadingSize;
    }

    public void setCurrentDownloadingSize(long mCurrentDownloadingSize)
    {
        this.mCurrentDownloadingSize = mCurrentDownloadingSize;
    }

    public String getFileDownloadUrl()
    {
        return mFileDownloadUrl;
    }

    /**
     * Stores the URL as rewritten by DownloadPathHelper for the application instance. The log line
     * records the argument as passed in, so the two can differ.
     */
    public void setFileDownloadUrl(String url)
    {
        this.mFileDownloadUrl = DownloadPathHelper.resolveDownloadUrl(MyApplication.getInstance(), url);
        LogUtils.log("kuyin", "设置音频下载地址：" + url);
    }
    
    public void setDownloadedProgress(double progress)
    {
        mDownloadProgress = progress;
    }

    public String getFilePath()
    {
        return mFilePath;
    }

    public void setFilePath(String path)
    {
        mFilePath = path;
    }

    /**
     * True only when the received byte count equals the stored length exactly; a count past the
     * length also reads as not downloaded.
     */
    public boolean isDownloaded(){
    	return mCurrentDownloadingSize == mFileLength;
    }
}
