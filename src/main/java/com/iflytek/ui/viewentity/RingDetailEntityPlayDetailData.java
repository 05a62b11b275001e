/*
 * Extends the base fragment's play detail record with the owning entity, the ring item and the
 * comment item. onClickComment builds one with a null adapter and a null comment.
 */
package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment;

class RingDetailEntityPlayDetailData extends BaseBLIVFragment.PlayDetailData
{
	final RingDetailEntity entity;
	/**
	 * Either item may be null; the recommended-list caller passes null for the comment.
	 */
	RingResItem mRingItem;
	CommentItem mComment;

	public RingDetailEntityPlayDetailData(RingDetailEntity entity,
			int category, int position, BaseAdapter adapter,
			NotificationRingItem notificationItem, RingResItem ringItem,
			CommentItem comment)
	{
		super(category, position, adapter, notificationItem);
		this.entity = entity;
		this.mRingItem = ringItem;
		this.mComment = comment;
	}
}
