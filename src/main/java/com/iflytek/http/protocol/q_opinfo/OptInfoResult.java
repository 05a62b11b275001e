/*
 * Result of the opinfo query, mapped from JSON keys through the JSONField names. It holds ring and
 * DIY lit-up states, their detail texts and a nested OptNodeV5. trim normalizes the strings after
 * parsing, and requestSuccess compares returnCode with "0000".
 */
package com.iflytek.http.protocol.q_opinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.http.protocol.BaseResult;

/**
 * 外放彩铃等信息查询返回结果
 */
public class OptInfoResult extends BaseResult
{
    @JSONField(name="diyringdetail")
    public String mDiyDetail;
    /** diy彩铃是否点亮 0:未点亮 1:已点亮	 */
    @JSONField(name="diyringstatus")
    public String mDiyStatus;
    /** 包月或点歌点亮	 */
    @JSONField(name="opnode")
    public OptNodeV5 mOptNode;
    @JSONField(name="phoneno")
    public String mPhoneNum;
    /** 返回更新明细文本	 */
    public String mRetTxt;
    @JSONField(name="ringdetail")
    public String mRingDetail;
    /** 历史彩铃是否点亮 0:系统铃声，不是mv视铃或彩铃时 1:历史彩铃 2:mv视铃	 */
    @JSONField(name="ringstatus")
    public String mRingStatus;

    /**
     * Each null field is skipped. mPhoneNum and mRetTxt are left untrimmed, and the nested node
     * trims its own fields.
     */
    public void trim(){
        if (mRingStatus != null ){
            mRingStatus = mRingStatus.trim();
        }
        if (mDiyStatus != null ){
            mDiyStatus = mDiyStatus.trim();
        }
        if (mDiyDetail != null ){
            mDiyDetail = mDiyDetail.trim();
        }
        if (mRingDetail != null ){
            mRingDetail = mRingDetail.trim();
        }
        if (mOptNode != null ){
            mOptNode.trim();
        }
    }
    
    @Override
    public boolean requestSuccess()
    {
        // TextUtils.equals is null-safe, so a missing returnCode reads as failure instead of
        // throwing.
        return TextUtils.equals("0000", returnCode);
    }
    
    @Override
    public String toString()
    {
        // String.valueOf prints "null" when no node was parsed, so logging an incomplete result
        // does not throw.
        return "optNode:" + String.valueOf(mOptNode) + " ringStatus:" + mRingStatus + " diyStatus:" + mDiyStatus;
    }
}
