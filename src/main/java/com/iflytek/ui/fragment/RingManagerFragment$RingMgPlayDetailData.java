package com.iflytek.ui.fragment;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;

/**
 * Play-detail data for the ring manager screen, adding the friend dynamic and the playing resource
 * item to the base play-detail fields.
 */
class RingManagerFragment$RingMgPlayDetailData extends BaseBLIVFragment$PlayDetailData
{
	final RingManagerFragment this$0;
	public FriendsDymInfo mFdsDymInfo;
	public RingResItem mPlayingResItem;

	/**
	 * The two extra items are stored as given and either may be null; nothing here checks them.
	 */
	public RingManagerFragment$RingMgPlayDetailData(RingManagerFragment paramRingManagerFragment, int paramInt1, int paramInt2, BaseAdapter paramBaseAdapter, NotificationRingItem paramNotificationRingItem, FriendsDymInfo paramFriendsDymInfo, RingResItem paramRingResItem)
	{
		super(paramInt1, paramInt2, paramBaseAdapter, paramNotificationRingItem);
		this.this$0 = paramRingManagerFragment;
		this.mFdsDymInfo = paramFriendsDymInfo;
		this.mPlayingResItem = paramRingResItem;
	}
}
