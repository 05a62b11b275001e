package com.iflytek.http.protocol.querydefaultring;

import java.io.Serializable;

/**
 * 默认彩铃详细信息
 */
public final class QueryDefRingResult$DefaultRingInfo implements Serializable
{
    
    /**
     * 默认彩铃id
     */
    public String mId;
    
    /**
     * 默认彩铃名称
     */
    public String mRingName;
    
    /**
     * 默认彩铃url
     */
    public String mAudioUrl;
    
    /**
     * 默认彩铃分类
     */
    public String mCategoryName;
    
    /**
     * 设置彩铃时间
     */
    public String mCreateTime;
}
