package com.iflytek.http.protocol.askringres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.NumberUtils;

import java.io.Serializable;

public class QueryAskRingListResult$AskRingItem implements Serializable{

    /** serialVersionUID */
    private static final long serialVersionUID = -300961266016206979L;
    
    /**
     * Fields whose keys are missing keep their defaults. mAskTime is never set here. Throws
     * NullPointerException if info is null.
     */
    public QueryAskRingListResult$AskRingItem(JSONObject info) {

        if (info.containsKey("askno")) {
            mId = info.getString("askno");
        }
        
        if (info.containsKey("userid")) {
            mUserId = info.getString("userid");
        }
        
        if (info.containsKey("username")) {
            mUserName = info.getString("username");
        }
        
        if (info.containsKey("userhead")) {
            mUserPicUrl = info.getString("userhead");
        }
        
        if (info.containsKey("askdesc")) {
            mDesc = info.getString("askdesc");
        }
        
        if (info.containsKey("askappend")) {
            mAppendDesc = info.getString("askappend");
        }
        
        if (info.containsKey("rewards")) {
            mRewards = info.getString("rewards");
        }
        
        if (info.containsKey("status")) {
            mAskStatus = info.getString("status");
        }
        
        if (info.containsKey("answercount")) {
            mAnswerCount = info.getString("answercount");
        }
        
        if (info.containsKey("updatetime")) {
            mUpdateTime = info.getString("updatetime");
        }
        
        if (info.containsKey("returnmoney")) {
            // A missing or unparsable "returnmoney" value falls back to 0 through the parse
            // default.
            mGain = NumberUtils.parseInt(info.getString("returnmoney"), 0);
        }
        
        if (info.containsKey("answerinfo")) {
            JSONObject answer = info.getJSONObject("answerinfo");
            // A present but null "answerinfo" leaves mAnswerInfo null rather than failing in the
            // AnswerInfo constructor.
            if (answer != null) {
                mAnswerInfo = new QueryAskRingListResult$AnswerInfo(answer);
            }
        }
        
    }
    
    /***
     * 获得铃币
     */
    public int mGain = 0;
    
    /***
     * 提问ID
     */
    public String mId;
    
    /***
     * 用户ID
     */
    public String mUserId;
    
    /***
     * 用户名
     */
    public String mUserName;
    
    /***
     * 用户头像
     */
    public String mUserPicUrl;
    
    /***
     * 需求描述
     */
    public String mDesc;
    
    /***
     * 追加需求描述
     */
    public String mAppendDesc;
    
    /***
     * 回报铃币
     */
    public String mRewards;
    
    /***
     * 提问状态，是否已经完成
     */
    public String mAskStatus;
    
    /***
     * 回答计数
     */
    public String mAnswerCount;
    
    /***
     * 更新时间
     */
    public String mUpdateTime;
    
    /***
     * 提问时间
     */
    public String mAskTime;
    
    /***
     * 已经被接纳的回答
     */
    public QueryAskRingListResult$AnswerInfo mAnswerInfo;
}
