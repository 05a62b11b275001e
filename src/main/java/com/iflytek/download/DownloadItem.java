package com.iflytek.download;

import com.iflytek.utility.StringUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 下载任务基类，定义下载的目标文件
 */
public abstract class DownloadItem implements Serializable
{
    /*下载的网址*/
    protected String mDownloadUrl;
    
    /*下载的文件名*/
    protected String mSaveName;
    
    /*下载文件存储的路径*/
    protected String mSavePath;
    
    /*下载文件的目标ID*/
    protected String mDownloadId;
    
    /*文件的总大小*/
    long mTotalSize;
    
    /*已下载的大小*/
    long mLoadedSize;
    
    /*是否使用缓存*/
    private boolean mUseCache = true;
    
    /**当前的下载状态*/
    public int mDownloadState = 0;
    
    /**
     * 构造
     * @param id
     * @param url
     * @param saveName
     * @param savePath
     */
    public DownloadItem(String id, String url, String saveName, String savePath)
    {
        mDownloadUrl = url;
        mDownloadId = id;
        mSaveName = saveName;
        mSavePath = savePath;
        // An empty id or save name falls back to the URL, so both are always set when the URL is.
        if(StringUtils.isEmpty((CharSequence) mDownloadId))
        {
            mDownloadId = mDownloadUrl;
        }
        if(StringUtils.isEmpty((CharSequence) mSaveName))
        {
            mSaveName = mDownloadUrl;
        }
    }

    /**
     * Sets whether to use cache.
     * @param mUseCache
     */
    public void setAllowUseCache(boolean mUseCache) {
        this.mUseCache = mUseCache;
    }
    
    /**
     * Return whether the use of cache. 
     * @return
     */
    public boolean allowUseCache() {
        return mUseCache;
    }

    public String getFilePath()
    {
        // Plain concatenation with no separator, unlike getFile. mSavePath must end with one.
        return mSavePath + mSaveName;
    }
    
    /**
     * 获取下载连接
     * @return
     */
    public String getDownloadUrl()
    {
        return mDownloadUrl;
    }
    
    /**
     * 获取文件大小，如果文件未下载就使用默认值
     * @return
     */
    public long getTotalSize()
    {
        // A total of 0 or less counts as unknown, and the subclass default is used, e.g. after
        // reset.
        return (mTotalSize > 0) ? mTotalSize : getDefaultSize();
    }
    
    /**
     * 获取已下载的大小
     * @return
     */
    public long getLoadedSize()
    {
        return mLoadedSize;
    }
    
    /**
     * Updates the progress of downloading the item.
     * @param total
     *              item size
     * @param loaded
     *              size that has been downloaded
     */
    public void updateProgress(long total, long loaded)
    {
    	// The values are stored as given, unchecked; loaded may exceed total.
    	mLoadedSize = loaded;
        mTotalSize = total;
    }
    
    /**
     * Resets the item.
     */
    public void reset()
    {
    	mLoadedSize = 0;
    	// Because the total becomes 0, getTotalSize returns the default again.
    	mTotalSize = 0;
    }

    /**
     * 返回下载文件的默认大小
     * @return
     */
    public abstract long getDefaultSize();
    
    /**
     * 获取下载文件的保存位置
     * @return
     */
    public abstract String getCacheFilePath();

    /** returns the target file, or null if the save name or path is not set */
    public File getFile(){
        File file = null;

        if( mSaveName != null && mSavePath != null ){
            // File(parent, child) adds the separator itself.
            file = new File(mSavePath, mSaveName);
        }
        return file;
    }

    /** return whether the file is exist;*/
    public boolean isFileExist(){
        File file = getFile();
        if( file != null && file.exists() ) return true;
        return false;
    }
}
