package com.iflytek.http.protocol.askringres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class QueryAskRingListResult$AnswerInfo implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -7938010291894075043L;
    
    public QueryAskRingListResult$AnswerInfo() {
        
    }
    
    /**
     * Each field is set only when its key is present; otherwise it keeps its default of null or
     * false. Throws NullPointerException if info is null.
     */
    public QueryAskRingListResult$AnswerInfo(JSONObject info) {
        if (info.containsKey("answerid")) {
            mId = info.getString("answerid");
        }
        
        if (info.containsKey("askno")) {
            mAskId = info.getString("askno");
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

        if (info.containsKey("content")) {
            mContent = info.getString("content");
        }
        
        if (info.containsKey("ringitem")) {
            // A present but null "ringitem" is passed straight to RingResItem, unlike AskRingItem,
            // which checks its nested object for null.
            mRingItem = new RingResItem(info.getJSONObject("ringitem"));
        }
        
        if (info.containsKey("uptimes")) {
            mUpTimes = info.getString("uptimes");
        }
        
        if (info.containsKey("istaked")) {
            String isTaked = info.getString("istaked");
            // Only "1", ignoring case, counts as taken. Any other value, or null, gives false.
            mIsTaked = isTaked != null && isTaked.equalsIgnoreCase("1");
        }
        
        if (info.containsKey("time")) {
            mAnswerTime = info.getString("time");
        }
    }
    
    /***
     * 是否有效的回答
     * 
     * @return
     */
    public boolean isValid() {
        // An answer is valid only when the ask ID, answer ID and user ID are all non-empty. The
        // remaining fields may be missing.
        return StringUtils.isNotEmpty((CharSequence) mAskId)
            && StringUtils.isNotEmpty((CharSequence) mId) 
            && StringUtils.isNotEmpty((CharSequence) mUserId);
    }
    
    /***
     * 回答ID
     */
    public String mId;
    
    /***
     * 提问ID
     */
    public String mAskId;
    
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
     * 内容
     */
    public String mContent;
    
    /***
     * 铃声实体
     */
    public RingResItem mRingItem;
    
    /***
     * 支持数
     */
    public String mUpTimes;
    
    /***
     * 是否已经设为最佳
     */
    public boolean mIsTaked;
    
    /***
     * 回答时间
     */
    public String mAnswerTime;
}
