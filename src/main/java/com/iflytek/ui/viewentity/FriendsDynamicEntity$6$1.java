package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareHelper2;

class FriendsDynamicEntity$6$1 implements Runnable {
	final TencFdsListener outer;

	FriendsDynamicEntity$6$1(TencFdsListener outer) {
		this.outer = outer;
	}

	/**
	 * Handles an expired Tencent weibo token: it shows the expired-token tip and clears the
	 * Tencent auth.
	 */
	public void run() {
		this.outer.entity.dismissWaitDialog();
		String tip = String.format(
				this.outer.entity.mContext
						.getString(R.string.weibo_accesstoken_expired),
				new Object[] { this.outer.entity.mContext
						.getString(R.string.tencent_weibo) });
		this.outer.entity.toast(tip);
		ShareHelper2.clearTencentAuth(this.outer.entity.mContext,
				false);
	}
}
