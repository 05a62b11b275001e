/*
 * Response result for the default ring query. Its fields are kept in one DefaultRingInfo instance
 * that is created with the result and never replaced, so no getter reads from a null holder. Each
 * getter and setter forwards to the matching field of that holder. getDefaultRingInfo hands out
 * the holder itself, so changes made through it show up in the getters.
 */
package com.iflytek.http.protocol.querydefaultring;

import com.iflytek.http.protocol.BaseResult;

import java.io.Serializable;

public class QueryDefRingResult
    extends BaseResult
{
    /**
     * Shared by all getters and setters. getDefaultRingInfo returns this same object, not a copy.
     */
    private QueryDefRingResult.DefaultRingInfo mDefRing = new QueryDefRingResult.DefaultRingInfo();
    
    /**
     * 获取彩铃url
     */
    public String getAudioUrl()
    {
        return mDefRing.mAudioUrl;
    }
    
    /**
     * 获取彩铃分类名称
     */
    public String getCategoryName()
    {
        return mDefRing.mCategoryName;
    }
    
    /**
     * 获取彩铃设置时间
     */
    public String getCreateTime()
    {
        return mDefRing.mCreateTime;
    }
    
    /**
     * 获取详细信息
     */
    public QueryDefRingResult.DefaultRingInfo getDefaultRingInfo()
    {
        return mDefRing;
    }
    
    /**
     * 获取彩铃id
     */
    public String getRingId()
    {
        return mDefRing.mId;
    }
    
    /**
     * 获取彩铃名称
     */
    public String getRingName()
    {
        return mDefRing.mRingName;
    }
    
    /**
     * The setters fill the holder one field at a time, so any field never set stays null.
     */
    public void setAudioUrl(String audioUrl)
    {
        mDefRing.mAudioUrl = audioUrl;
    }
    
    public void setCategoryName(String categoryName)
    {
        mDefRing.mCategoryName = categoryName;
    }
    
    public void setCreateTime(String createTime)
    {
        mDefRing.mCreateTime = createTime;
    }
    
    public void setRingId(String ringId)
    {
        mDefRing.mId = ringId;
    }
    
    public void setRingName(String ringName)
    {
        mDefRing.mRingName = ringName;
    }

    /**
     * 默认彩铃详细信息
     */
    public static final class DefaultRingInfo implements Serializable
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
}
