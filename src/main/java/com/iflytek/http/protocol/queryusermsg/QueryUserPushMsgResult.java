/*
 * Holds one page of user messages and can append later pages onto itself. Each message is wrapped
 * with its sender, its message type and a read flag, all built from a fastjson JSONObject.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户消息列表（分页）。返回包为 JSON，消息在 messagelist 数组里。
 */
public class QueryUserPushMsgResult extends BasePageResult {

    private static final long serialVersionUID = 1L;

    public List<BaiduUserPushMessageWrapper> mMessageList = new ArrayList<BaiduUserPushMessageWrapper>();

    public boolean isEmpty() {
        // True for a null list as well as an empty one.
        return mMessageList == null || mMessageList.isEmpty();
    }

    /**
     * 接上下一页：分页信息用下一页的，消息接在后面。
     */
    public void merge(QueryUserPushMsgResult other) {
        if (other != null) {
            // super.merge runs before the append, so paging state is updated even when other's
            // list is null. Messages from other go after this page's, which keeps page order. A
            // null other leaves this result untouched.
            super.merge(other);
            if (other.mMessageList != null) {
                mMessageList.addAll(other.mMessageList);
            }
        }
    }

    /**
     * 一条用户消息：推送消息本身、发送人、消息类型和是否已读。
     */
    public static class BaiduUserPushMessageWrapper implements Serializable {

        private static final long serialVersionUID = 1L;

        public BaiduPushMessage mMessage;

        public AuthorItem mSendAuthor;

        public String mMessageType;

        public boolean mIsRead;

        /**
         * Leaves every field at its default, so mMessage and mSendAuthor are null and mIsRead is
         * false.
         */
        public BaiduUserPushMessageWrapper() {
        }

        public BaiduUserPushMessageWrapper(JSONObject json) {
            // A missing message or sendauthor object leaves that field null, so readers must
            // null-check both.
            JSONObject message = json.getJSONObject("message");
            if (message != null) {
                mMessage = new BaiduPushMessage(message);
            }
            JSONObject author = json.getJSONObject("sendauthor");
            if (author != null) {
                mSendAuthor = new AuthorItem(author);
            }
            mMessageType = json.getString("messagetype");
            // A read flag counts as read when it is the string "1" or the boolean true. When the
            // string matches, getBoolean is not called, and a null from getBoolean gives false
            // through Boolean.TRUE.equals.
            mIsRead = "1".equals(json.getString("isread")) || Boolean.TRUE.equals(json.getBoolean("isread"));
        }
    }
}
