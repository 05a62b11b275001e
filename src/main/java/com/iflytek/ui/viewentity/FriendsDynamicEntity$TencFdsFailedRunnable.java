/*
 * The Tencent counterpart of the Sina failure runnable, posted for TencFdsListener; it formats
 * no_weibo_fds with dym_title_tencent.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class FriendsDynamicEntity$TencFdsFailedRunnable implements Runnable {
	final TencFdsListener listener;

	FriendsDynamicEntity$TencFdsFailedRunnable(TencFdsListener listener) {
		this.listener = listener;
	}

	/**
	 * Closes the wait dialog and tells the user that no Tencent weibo friends could be fetched.
	 */
	public void run() {
		this.listener.entity.dismissWaitDialog();
		String tip = String.format(this.listener.entity.mContext
				.getString(R.string.no_weibo_fds),
				new Object[] { this.listener.entity.mContext
						.getString(R.string.dym_title_tencent) });
		// Only a toast is shown; the Tencent auth is left as it is.
		this.listener.entity.toast(tip);
	}
}
