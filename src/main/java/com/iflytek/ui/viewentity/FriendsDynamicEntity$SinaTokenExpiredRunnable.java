/*
 * Reacts to an expired Sina token during a friends fetch and is posted for SinaFdsListener; it
 * uses the entity's toast helper rather than a raw Toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareHelper2;

class FriendsDynamicEntity$SinaTokenExpiredRunnable implements Runnable {
	final SinaFdsListener listener;

	FriendsDynamicEntity$SinaTokenExpiredRunnable(SinaFdsListener listener) {
		this.listener = listener;
	}

	/**
	 * Handles an expired Sina weibo token: it shows the expired-token tip and clears the Sina
	 * auth.
	 */
	public void run() {
		this.listener.entity.dismissWaitDialog();
		// The sina_weibo string fills the placeholder of weibo_accesstoken_expired.
		String tip = String.format(
				this.listener.entity.mContext
						.getString(R.string.weibo_accesstoken_expired),
				new Object[] { this.listener.entity.mContext
						.getString(R.string.sina_weibo) });
		this.listener.entity.toast(tip);
		ShareHelper2.clearSinaAuth();
	}
}
