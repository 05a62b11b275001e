/*
 * Bundles an audio info, a friends dynamic info, a ring resource item and a resource type into one
 * holder, and the constructor stores all four as given.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.AudioInfo;

class PlayItemHelper {
    AudioInfo mAudioInfo;

    FriendsDymInfo mDymInfo;

    RingResItem mRingResItem;
    
    int mResType;
    public PlayItemHelper(AudioInfo audioinfo, FriendsDymInfo friendsdyminfo,RingResItem mRingResItem, int resType) {
        mAudioInfo = audioinfo;
        mDymInfo = friendsdyminfo;
        this.mResType = resType;
        this.mRingResItem = mRingResItem;
    }
  
}
