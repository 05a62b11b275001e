/*
 * Holds the parsed voice models as a list of roles. Each role has an id, a name, a picture URL and
 * an ordered list of processing steps. Each step's action is compared with the ACTION_ string
 * constants to tell which kind it is. Roles also implement VoiceChangeAdapter's data interface, so
 * the list can be shown directly, with each role keeping a loaded Bitmap that is not serialized.
 */
package com.iflytek.http.protocol.queryvoicemodel;

import android.graphics.Bitmap;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.ui.create.VoiceChangeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 声音模板（queryvoicemodel）：若干角色，每个角色有若干处理步骤（变声、加背景、加前后缀）。
 */
public class QueryVoiceModelResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public static String ACTION_NONE = "0";
    public static String ACTION_VOICE_CHANGE = "1";
    public static String ACTION_ADD_BACKGROUND = "2";
    public static String ACTION_ADD_PREFIX = "3";
    public static String ACTION_ADD_TAIL = "4";
    public static String ACTION_ADD_NEED_RESAMPLE_BG = "5";
    public static String ACTION_ADD_LOCAL_AUDIO = "6";

    /**
     * getRoleList returns this list itself, not a copy, so callers that change it change the
     * result.
     */
    List<QueryVoiceModelResult.VoiceModelRole> mModelRoleList = new ArrayList<QueryVoiceModelResult.VoiceModelRole>();

    public void addRole(QueryVoiceModelResult.VoiceModelRole role) {
        // Null roles are dropped, so the list never holds null entries.
        if (role != null) {
            mModelRoleList.add(role);
        }
    }

    public List<QueryVoiceModelResult.VoiceModelRole> getRoleList() {
        return mModelRoleList;
    }

    public int getRoleCount() {
        return mModelRoleList.size();
    }

    /**
     * 角色的一个处理步骤。
     */
    public static class VoiceModelItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String mAction;
        public String mAudioUrl;
        public String mAudioUrl2;
        public String mVCParam;

        public boolean isNull() {
            // True only for the exact string "0"; a null action gives false.
            return ACTION_NONE.equals(mAction);
        }

        /**
         * 变声参数为 1 到 8 时才算变声。
         */
        public boolean isVoiceChange() {
            // -1 stays as the fallback when mVCParam is null or not a number, because parseInt
            // throws and the catch keeps the default. For example, action "1" with "3" gives true,
            // while "9" or "abc" gives false.
            int param = -1;
            try {
                param = Integer.parseInt(mVCParam);
            } catch (Exception e) {
                // 不是数字
            }
            return ACTION_VOICE_CHANGE.equals(mAction) && param > 0 && param <= 8;
        }

        public boolean isAddBG() {
            return ACTION_ADD_BACKGROUND.equals(mAction);
        }

        public boolean isAddPrefix() {
            return ACTION_ADD_PREFIX.equals(mAction);
        }

        public boolean isAddTail() {
            return ACTION_ADD_TAIL.equals(mAction);
        }
    }

    /**
     * 声音模板的一个角色（录音后可选的一种声音）。
     */
    public static class VoiceModelRole implements VoiceChangeAdapter.VoiceChangeDataInterface, Serializable {

        private static final long serialVersionUID = 1L;

        public String mId;
        public String mName;
        public String mPicUrl;
        public ArrayList<QueryVoiceModelResult.VoiceModelItem> mParams = new ArrayList<QueryVoiceModelResult.VoiceModelItem>();

        /**
         * transient keeps the Bitmap out of serialization, so a deserialized role has a null
         * bitmap until setBitmap is called again.
         */
        private transient Bitmap mBitmap;

        public boolean isTheSame(QueryVoiceModelResult.VoiceModelRole role) {
            // Compares by id only. A null mId gives false even when the role is compared with
            // itself.
            return role != null && mId != null && mId.equals(role.mId);
        }

        @Override
        public String getTitle() {
            return mName;
        }

        @Override
        public String getPicName() {
            return mPicUrl;
        }

        @Override
        public int getId() {
            // Integer.parseInt throws when mId is null or not numeric, so callers need numeric ids
            // here.
            return Integer.parseInt(mId);
        }

        @Override
        public int getPicType() {
            // PIC_TYPE_HTTP is a constant from VoiceChangeDataInterface; it pairs with getPicName
            // returning the picture URL.
            return PIC_TYPE_HTTP;
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        @Override
        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
