/*
 * Models one entry in a friend activity feed, parsed from JSON into plain fields plus, at most,
 * one nested resource per kind. The restype code (1 to 6) decides which nested object the getters
 * read: ring, suit, album, activity, ask-ring request or exclusive work. Each getter checks
 * mResType first and then checks that the matching object is non-null. When the type does not
 * match or the object is absent, it falls back to null, false, "0" or 0. The type and the nested
 * objects are filled independently, so a getter returns its fallback when restype names a kind
 * whose object was never sent.
 */
package com.iflytek.http.protocol.queryfrienddynamic;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailResult;
import com.iflytek.http.protocol.queryhomeres.ActivityItem;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.viewentity.SelectMusicAdapter;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class FriendsDymInfo2 implements SelectMusicAdapter.SelectAudioDataModel, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 动态ID
     */
    public String mDymID;

    /**
     * 动态描述
     */
    public String mDesc;

    /**
     * 动态类型
     */
    public String mDymType;

    /**
     * 动态的账户信息
     */
    public AccountInfo mAccount;

    /**
     * 整个作品的账户ID
     */
    public String mWorkUserID;

    /**
     * 创建时间
     */
    public String mCreatedTime;

    /**
     * 资源类型：1铃声，2套装，3专辑，4活动，5求铃声，6独家
     */
    public String mResType;

    /**
     * 资源编号
     */
    public String mResNO;

    // 1曲库铃声

    public static final String RESTYPE_RING = "1";

    // 2套装

    public static final String RESTYPE_SUIT = "2";

    // 3专辑

    public static final String RESTYPE_ALBUM = "3";

    // 4活动

    public static final String RESTYPE_ACTIVITY = "4";

    // 5用户求铃声

    public static final String RESTYPE_ASKRING = "5";

    // 6独家

    public static final String RESTYPE_EXC = "6";

    // 资源项目信息（用于显示）

    public RingResItem mResItem;

    /**
     * 套装项信息
     */
    public SuitItem mSuit;

    /**
     * 专辑
     */
    public AlbumItem mAlbum;

    /**
     * 求铃声
     */
    public QueryAskRingListResult.AskRingItem mAskRingItem;
    
    /**
     * 活动
     */
    public ActivityItem mActInfo;
    
    /**
     * 独家详细信息
     */
    public QueryExclusiveDetailResult.ExclusiveInfo mExcInfo;
    
    /**
     * Every key is optional and leaves its field null when absent. Each nested resource object is
     * parsed only when its key exists and its value is a JSON object, so several nested objects
     * may be filled even though the getters read only the one matching restype.
     */
    public FriendsDymInfo2(JSONObject obj) {
        if (obj.containsKey("useractivityid")) {
            mDymID = obj.getString("useractivityid");
        }

        if (obj.containsKey("desc")) {
            mDesc = obj.getString("desc");
        }

        if (obj.containsKey("type")) {
            mDymType = obj.getString("type");
        }

        if (obj.containsKey("accountinfo")) {
            JSONObject o = obj.getJSONObject("accountinfo");
            mAccount = new AccountInfo(o);

        }

        if (obj.containsKey("workuserid")) {
            mWorkUserID = obj.getString("workuserid");
        }

        if (obj.containsKey("createdtime")) {
            mCreatedTime = obj.getString("createdtime");
        }

        if (obj.containsKey("restype")) {
            mResType = obj.getString("restype");
        }

        if (obj.containsKey("resno")) {
            mResNO = obj.getString("resno");
        }

        if (obj.containsKey("resitem")) {
            JSONObject o = obj.getJSONObject("resitem");
            if (o != null) {
                mResItem = new RingResItem(o);
            }
        }

        if (obj.containsKey("suit")) {
            JSONObject o = obj.getJSONObject("suit");
            if (o != null) {
                mSuit = new SuitItem(o);
            }
        }
        

        if (obj.containsKey("album")) {
            JSONObject o = obj.getJSONObject("album");
            if (o != null) {
                mAlbum = new AlbumItem(o);
            }
        }

        if (obj.containsKey("askring")) {
            JSONObject o = obj.getJSONObject("askring");
            if (o != null) {
                mAskRingItem = new QueryAskRingListResult.AskRingItem(o);
            }
        }

        if (obj.containsKey("actinfo")) {
            JSONObject o = obj.getJSONObject("actinfo");
            if (o != null) {
                mActInfo = new ActivityItem(o);
            }
        }
        
        if (obj.containsKey("excinfo")) {
            JSONObject o = obj.getJSONObject("excinfo");
            if (o != null) {
                mExcInfo = new QueryExclusiveDetailResult.ExclusiveInfo(o);
            }
        }
    }

    public FriendsDymInfo2() {

    }

    /**
     * For the ask-ring type, no title is read even if the request item is present, so the method
     * returns null.
     */
    @Override
    public String getTitle() {
        if (RESTYPE_RING.equals(mResType)) {
            if (mResItem != null) {
                return mResItem.getTitle();
            }
        } else if (RESTYPE_SUIT.equals(mResType)) {
            if (mSuit != null) {
                return mSuit.mSuitName;
            }
        } else if (RESTYPE_ALBUM.equals(mResType)) {
            if (mAlbum != null) {
                return mAlbum.mAlbumName;
            }
        } else if (RESTYPE_ACTIVITY.equals(mResType)) {
            if (mActInfo != null) {
                return mActInfo.mActName;
            }
        } else if (RESTYPE_ASKRING.equals(mResType)) {
            
        } else if (RESTYPE_EXC.equals(mResType)) {
            if (mExcInfo != null) {
                return mExcInfo.mName;
            }
        }
        return null;
    }

    /**
     * 取作者
     */
    public String getAuthorName() {
        if (RESTYPE_RING.equals(mResType)) {
            if (mResItem != null) {
                return mResItem.mSinger;
            }
        } else if (RESTYPE_SUIT.equals(mResType)) {
            if (mSuit != null) {
                return mSuit.mAuthor.mUserName;
            }
        } else if (RESTYPE_ALBUM.equals(mResType)) {
            if (mAlbum != null) {
                return mAlbum.mAuthor.mUserName;
            }
        } else if (RESTYPE_ACTIVITY.equals(mResType)) {
            if(mActInfo != null) 
            {
                return mActInfo.mOrganizer;
            }
        } else if (RESTYPE_ASKRING.equals(mResType)) {
            if (mAskRingItem != null) {
                return mAskRingItem.mUserName;
            }
        } else if (RESTYPE_EXC.equals(mResType)) {
            if(mExcInfo != null) {
                return null;
            }
        }
        return null;
    }

    /**
     * Passes the caller's int unchanged to the ring item's own check; every non-ring type answers
     * false.
     */
    public boolean isCanSetColorRing(int cmm) {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            return mResItem.isCanSetColorRing(cmm);
        }
        return false;
    }

    /**
     * 是否是酷铃资源
     */
    public boolean isCoolRingRes() {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            if (StringUtils.isEmpty(mResItem.mRingType) || "1".equals(mResItem.mRingType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是普通彩铃
     */
    public boolean isNormalCR() {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            if ("2".equals(mResItem.mRingType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Duration, play count and description below are available only for the ring type and return
     * null for every other type.
     */
    public String getDuration() {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            return mResItem.mDuration;
        }
        return null;
    }

    public String getPlayCount() {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            return mResItem.mPlayCount;
        }
        return null;
    }

    public String getRingDesc() {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            return mResItem.mRingResDesc;
        }
        return null;
    }

    public boolean isLikeRing() {
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            return mResItem.isLike();
        } else {
            return false;
        }
    }

    /**
     * Static and takes the entry as an argument, which must not be null. For a ring, it returns
     * the like count formatted for display; otherwise it returns the literal "0".
     */
    public static final String getDisPlayCount(FriendsDymInfo2 dym) {
        if (RESTYPE_RING.equals(dym.mResType) && dym.mResItem != null) {
            return NumberFormatHelper.formatNumber(dym.mResItem.getLikeCount());
        } else {
            return "0";
        }
    }

    public boolean isRingRes() {
        if (RESTYPE_RING.equals(mResType)) {
            return true;
        }
        return false;
    }

    public boolean isSuit() {
        if (RESTYPE_SUIT.equals(mResType)) {
            return true;
        }
        return false;
    }
    
    
    public boolean isAlbum(){
        if (RESTYPE_ALBUM.equals(mResType)) {
            return true;
        }
        return false;
    }
    
    public boolean isActivity(){
        if (RESTYPE_ACTIVITY.equals(mResType)) {
            return true;
        }
        return false;
    }
    
    public boolean isAskRing(){
        if (RESTYPE_ASKRING.equals(mResType)) {
            return true;
        }
        return false;
    }
    
    /**
     * The ring type has no branch here, so a ring entry always yields null even when its item
     * holds a description.
     */
    public CharSequence getDescription(){
        if (RESTYPE_SUIT.equals(mResType)) {
            if(mSuit != null)
            {
                return mSuit.mSuitDesc;
            }
        }else if(RESTYPE_ALBUM.equals(mResType)){
            if(mAlbum!=null)
            {
                return mAlbum.mAlbumDesc;
            }
        }else if(RESTYPE_ACTIVITY.equals(mResType)){
            if(mActInfo!=null)
            {
                return mActInfo.mDesc;
            }
        }else if(RESTYPE_ASKRING.equals(mResType)){
            if(mAskRingItem != null) {
                return mAskRingItem.mDesc;
            }
        }else if(RESTYPE_EXC.equals(mResType)){
            if (mExcInfo != null) {
                return mExcInfo.mDesc;
            }
        }
        return null;
    }
    
    /**
     * For a ring, this is the like count; for an exclusive work, it is the follow count. Suit,
     * album, activity and ask-ring entries, as well as unknown types or missing objects, give 0.
     */
    public int getEnjoyCount() {
        int count = 0;
        if (RESTYPE_RING.equals(mResType) && mResItem != null) {
            count = mResItem.getLikeCount();
        }else if(RESTYPE_SUIT.equals(mResType)){
            count = 0;
        }else if(RESTYPE_ALBUM.equals(mResType)){
            count = 0;
        }else if(RESTYPE_ACTIVITY.equals(mResType)){
            count = 0;
        }else if(RESTYPE_ASKRING.equals(mResType)){
            count = 0;
        }else if(RESTYPE_EXC.equals(mResType)){
            if(mExcInfo != null)
                count = mExcInfo.mFollows;
        }
        return count;
    }
}
