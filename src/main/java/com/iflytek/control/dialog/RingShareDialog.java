/*
 * Fills ShareDialog's ring info and image from a ring item; a null item leaves both unset.
 */
package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 分享一首铃声（见 ShareDialog）
 */
public class RingShareDialog extends ShareDialog {

	public RingShareDialog(Context context, RingResItem item) {
		super(context);
		if (item != null) {
			setRingInfo(item.getId(), item.getType(), item.getAudioUrl(), item.getTitle(), item.mSinger);
			img = item.getPicUrl();
		}
	}
}
