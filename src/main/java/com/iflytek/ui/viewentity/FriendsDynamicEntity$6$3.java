package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class FriendsDynamicEntity$6$3 implements Runnable {
	final TencFdsListener outer;

	FriendsDynamicEntity$6$3(TencFdsListener outer) {
		this.outer = outer;
	}

	/**
	 * Closes the wait dialog and tells the user that no Tencent weibo friends could be fetched.
	 */
	public void run() {
		this.outer.entity.dismissWaitDialog();
		String tip = String.format(this.outer.entity.mContext
				.getString(R.string.no_weibo_fds),
				new Object[] { this.outer.entity.mContext
						.getString(R.string.dym_title_tencent) });
		this.outer.entity.toast(tip);
	}
}
