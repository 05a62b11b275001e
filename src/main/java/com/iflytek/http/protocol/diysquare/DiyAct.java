/*
 * Holds one DIY activity read from a fastjson object: each field is a string copied by key, and
 * isVideo decides from the video address alone.
 */
package com.iflytek.http.protocol.diysquare;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 一个 DIY 活动：所属主题（themeno）、封面和详情图片，详情为视频时有视频地址。
 */
public class DiyAct implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mId;
    public String mName;
    public String mDesc;
    public String mThemeId;
    public String mCoverImgUrl;
    public String mDetialImgUrl;
    public String mDetType;
    public String mVideoUrl;

    public DiyAct() {
    }

    /**
     * obj must be non-null. A key missing from obj leaves its field null, since getString returns
     * null for absent keys.
     */
    public DiyAct(JSONObject obj) {
        mId = obj.getString("no");
        mName = obj.getString("name");
        mDesc = obj.getString("desc");
        mThemeId = obj.getString("themeno");
        mCoverImgUrl = obj.getString("covimg");
        mDetialImgUrl = obj.getString("detimg");
        mDetType = obj.getString("dettype");
        mVideoUrl = obj.getString("videourl");
    }

    /**
     * 详情是视频（有视频地址）。
     */
    public boolean isVideo() {
        // Both null and "" count as no video, while "a.mp4" gives true.
        return mVideoUrl != null && mVideoUrl.length() > 0;
    }
}
