/*
 * Models a paged list of asks and the answers attached to them, built from fastjson JSONObject
 * values. Each AskRingItem copies its keys from one JSON object and, when an answerinfo object is
 * present, builds an AnswerInfo from it. That AnswerInfo in turn builds a RingResItem from any
 * ringitem object. Keys missing from the JSON leave fields at their defaults: null strings, false,
 * or 0 for the gained coins.
 */
package com.iflytek.http.protocol.askringres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryAskRingListResult extends BasePageResult {
    
    /** serialVersionUID */
    private static final long serialVersionUID = -3007993495522741835L;

    /**
     * Has no initializer, so it stays null until filled, while the paging fields come from
     * BasePageResult.
     */
    public ArrayList<QueryAskRingListResult.AskRingItem> mAskRingItems;

    /**
     * Serializable like the item and result types that hold it, so an ask item carrying an answer
     * can be serialized along with it.
     */
    public static class AnswerInfo implements Serializable {

        /** serialVersionUID */
        private static final long serialVersionUID = -7938010291894075043L;

        /**
         * Leaves every field at its default, for callers that fill the answer in by hand.
         */
        public AnswerInfo() {

        }

        /**
         * info must not be null. Each field is set only when its key exists, so a reply that lacks
         * a key leaves that field at its default instead of overwriting it.
         */
        public AnswerInfo(JSONObject info) {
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
                // Hands the whole ringitem object to the RingResItem constructor.
                mRingItem = new RingResItem(info.getJSONObject("ringitem"));
            }

            if (info.containsKey("uptimes")) {
                mUpTimes = info.getString("uptimes");
            }

            if (info.containsKey("istaked")) {
                String isTaked = info.getString("istaked");
                // Only the string "1", in any case, marks the answer as taken, while "0", "true"
                // or a null value give false.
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
            // Requires the ask id, answer id and user id to be non-empty, while name, content,
            // ring and counts may be missing.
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

    public static class AskRingItem implements Serializable{

        /** serialVersionUID */
        private static final long serialVersionUID = -300961266016206979L;

        /**
         * This is the only constructor, so every AskRingItem is built from a non-null JSON object,
         * and absent keys leave fields at their defaults.
         */
        public AskRingItem(JSONObject info) {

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
                // The server sends returnmoney as text, which is parsed to an int with 0 given as
                // the default value.
                mGain = NumberUtils.parseInt(info.getString("returnmoney"), 0);
            }

            if (info.containsKey("answerinfo")) {
                JSONObject answer = info.getJSONObject("answerinfo");
                // The key can be present with a null value. This check keeps mAnswerInfo null in
                // that case, since the AnswerInfo constructor would throw on info.containsKey.
                if (answer != null) {
                    mAnswerInfo = new QueryAskRingListResult.AnswerInfo(answer);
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
        public QueryAskRingListResult.AnswerInfo mAnswerInfo;
    }
}
