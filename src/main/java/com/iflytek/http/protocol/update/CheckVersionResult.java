/*
 * Holds the fields of a version-check response as strings exactly as set: a description, whether
 * an update is needed, update notes, the new version and the download address. It also keeps one
 * local boolean flag. Each field is written by its setter and read back by its getter, with no
 * checks or conversions. So mNeedUpdate stays a string that callers must interpret themselves.
 */
package com.iflytek.http.protocol.update;

import com.iflytek.http.protocol.BaseResult;

public class CheckVersionResult extends BaseResult
{
	// 升级页描述
	private String mDescInfo;
	// 是否需要升级
    private String mNeedUpdate;
    // 更新信息
    private String mUpdateInfo;
    // 更新版本号
    private String mUpdateVersion;
    // 下载url
    private String mDownloadUrl;
    /**
     * This flag is not part of the response fields. It is written by setHasShow, read by hasShow,
     * and is false until set.
     */
    private boolean mHasShow;
    
    public void setDescInfo(String descInfo)
    {
        this.mDescInfo = descInfo;
    }
    
    public String getDescInfo()
    {
        return mDescInfo;
    }
    
    public void setNeedUpdate(String needUpdate)
    {
        this.mNeedUpdate = needUpdate;
    }
    
    public String getNeedUpdate()
    {
        return mNeedUpdate;
    }
    
    public void setUpdateInfo(String info)
    {
        this.mUpdateInfo = info;
    }
    
    public String getUpdateInfo()
    {
        return mUpdateInfo;
    }
    
    public void setUpdateVersion(String version)
    {
        mUpdateVersion = version;
    }
    
    public String getUpdateVersion()
    {
        return mUpdateVersion;
    }
    
    public void setDownloadUrl(String url)
    {
        mDownloadUrl = url;
    }
    
    public String getDownloadUrl()
    {
        return mDownloadUrl;
    }

    public void setHasShow(boolean has) {
        mHasShow = has;
    }

    public boolean hasShow() {
        return mHasShow;
    }
}
