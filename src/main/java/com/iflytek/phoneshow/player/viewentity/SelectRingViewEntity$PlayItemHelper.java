package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.AudioInfo;
import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * Holds what is needed to play one item; any of the references may be null, depending on the
 * resource type.
 */
class SelectRingViewEntity$PlayItemHelper {

	AudioInfo mAudioInfo;
	FriendsDymInfo mDymInfo;
	int mResType;
	RingResItem mRingResItem;

	public SelectRingViewEntity$PlayItemHelper(AudioInfo audioInfo,
			FriendsDymInfo dymInfo,RingResItem ringResItem,int resType) {
		mAudioInfo = audioInfo;
		mDymInfo = dymInfo;
		mResType = resType;
		mRingResItem = ringResItem;
	}

}
