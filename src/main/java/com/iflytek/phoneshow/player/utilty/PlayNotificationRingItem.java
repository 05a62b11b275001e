/*
 * Holds the data that the playback notification needs for one ring: category, id, name, author, a
 * playback URL and an AAC URL. Each constructor takes the first four values directly and reads
 * both URLs from a source item, which must be non-null; the last constructor copies another item
 * and replaces only the category. isTheSameItem compares object identity, not field values.
 */
package com.iflytek.phoneshow.player.utilty;

import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.item.SuitItem;
import com.iflytek.phoneshow.player.item.SuitRing;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

public class PlayNotificationRingItem {
    // 彩铃名称
    public String mRingName;
    // 彩铃ID
    public String mRingId;
    // 彩铃播放路径
    public String mRingUrl;
    // 彩铃AAC地址
    public String mAACUrl;
    // 彩铃作者
    public String mAuthor;
    // 彩铃类型，来自ctg
    public String mCtg;

    public PlayNotificationRingItem(String ctg, String ringId, String ringName, String author,
            FriendsDymInfo item) {
        mCtg = ctg;
        mRingId = ringId;
        mRingName = ringName;
        mAuthor = author;
        // The FriendsDymInfo, RingResItem and SuitRing overloads differ only in where the two URLs
        // come from.
        mRingUrl = item.getAudioUrl();
        mAACUrl = item.getAACUrl();
    }

    public PlayNotificationRingItem(String ctg, String ringId, String ringName, String author,
            RingResItem item) {
        mCtg = ctg;
        mRingId = ringId;
        mRingName = ringName;
        mAuthor = author;
        mRingUrl = item.getAudioUrl();
        mAACUrl = item.getAACUrl();
    }
    public PlayNotificationRingItem(String ctg, String ringId, String ringName, String author, SuitRing item) {
        mCtg = ctg;
        mRingId = ringId;
        mRingName = ringName;
        mAuthor = author;
        mRingUrl = item.getAudioUrl();
        mAACUrl = item.getAACUrl();
    }
    
    /**
     * The new item refers to the same String objects as item; only mCtg differs.
     */
    public PlayNotificationRingItem(String ctg, PlayNotificationRingItem item) {
        mCtg = ctg;
        mRingId = item.mRingId;
        mRingName = item.mRingName;
        mAuthor = item.mAuthor;
        mRingUrl = item.mRingUrl;
        mAACUrl = item.mAACUrl;
    }

    /**
     * True only when item is this very object, so two items with equal ids and URLs still compare
     * false.
     */
    public boolean isTheSameItem(PlayNotificationRingItem item) {
        if (item == null) {
            return false;
        }
        if (this == item) {
            return true;
        } else {
            return false;
        }
    }
}
