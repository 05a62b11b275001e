/*
 * Holds unread counts per message category. Each category groups several message-type strings
 * under one title. Helpers flatten the types of every category into one comma-separated list, sum
 * the unread counts, and find the category that owns a given type. All of them treat a null
 * category list as empty.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各类用户消息的未读数（接口 q_unread_msgtype_count）。
 */
public class Q_unread_msgtype_count_Result extends BaseResult {

    private static final long serialVersionUID = 1L;

    public List<UserMessageCategory> mMsgCategorys = new ArrayList<UserMessageCategory>();

    /**
     * False for a null list as well as an empty one, so callers need no separate null check.
     */
    public boolean isNotEmpty() {
        return mMsgCategorys != null && !mMsgCategorys.isEmpty();
    }

    /**
     * 所有类别的消息类型，逗号隔开。
     */
    public String getAllTypeList() {
        StringBuilder sb = new StringBuilder();
        if (mMsgCategorys != null) {
            for (UserMessageCategory c : mMsgCategorys) {
                String types = c.getTypeStr();
                // Categories with no types are skipped, so no empty slots appear. For example,
                // types [a,b], [] and [c] give "a,b,c", not "a,b,,c".
                if (types.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(types);
                }
            }
        }
        return sb.toString();
    }

    public int getAllTypeUnReadCount() {
        int count = 0;
        if (mMsgCategorys != null) {
            for (UserMessageCategory c : mMsgCategorys) {
                // Negative counts are clamped to 0 before adding. For example, counts 3, -1 and 2
                // sum to 5, not 4.
                count += Math.max(c.mUnReadCount, 0);
            }
        }
        return count;
    }

    /**
     * 含消息类型 type 的类别，没有时为 null。
     */
    public UserMessageCategory getCategoryByType(String type) {
        if (type != null && mMsgCategorys != null) {
            for (UserMessageCategory c : mMsgCategorys) {
                // contains picks a candidate category, and the loop then confirms an exact equals
                // match before returning. The first category in list order wins if a type appears
                // in more than one. A null type or a null list returns null.
                if (c.mType != null && c.mType.contains(type)) {
                    for (String t : c.mType) {
                        if (type.equals(t)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 一个消息类别：标题、包含的消息类型和未读数。
     */
    public static class UserMessageCategory implements Serializable {

        private static final long serialVersionUID = 1L;

        public String mTitle;

        public List<String> mType = new ArrayList<String>();

        public int mUnReadCount;

        /**
         * Joins mType with commas and no spaces. For example, [x,y] gives "x,y". A null or empty
         * list gives "", which getAllTypeList uses to skip the category.
         */
        public String getTypeStr() {
            StringBuilder sb = new StringBuilder();
            if (mType != null) {
                for (String t : mType) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(t);
                }
            }
            return sb.toString();
        }
    }
}
