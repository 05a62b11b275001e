/*
 * Posted for TencFdsListener when the Tencent token expires during a friends fetch; it mirrors the
 * Sina version but clears the Tencent auth.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareHelper2;

class FriendsDynamicEntity$TencTokenExpiredRunnable implements Runnable {
	final TencFdsListener listener;

	FriendsDynamicEntity$TencTokenExpiredRunnable(TencFdsListener listener) {
		this.listener = listener;
	}

	/**
	 * Handles an expired Tencent weibo token: it shows the expired-token tip and clears the
	 * Tencent auth.
	 */
	public void run() {
		this.listener.entity.dismissWaitDialog();
		// tencent_weibo fills the placeholder in weibo_accesstoken_expired.
		String tip = String.format(
				this.listener.entity.mContext
						.getString(R.string.weibo_accesstoken_expired),
				new Object[] { this.listener.entity.mContext
						.getString(R.string.tencent_weibo) });
		this.listener.entity.toast(tip);
		// The false argument is passed through as given; only the context comes from the entity.
		ShareHelper2.clearTencentAuth(this.listener.entity.mContext,
				false);
	}
}
