package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareHelper2;

class FriendsDynamicEntity$7$1 implements Runnable {
	final SinaFdsListener outer;

	FriendsDynamicEntity$7$1(SinaFdsListener outer) {
		this.outer = outer;
	}

	/**
	 * Handles an expired Sina weibo token: it shows the expired-token tip and clears the Sina
	 * auth.
	 */
	public void run() {
		this.outer.entity.dismissWaitDialog();
		String tip = String.format(
				this.outer.entity.mContext
						.getString(R.string.weibo_accesstoken_expired),
				new Object[] { this.outer.entity.mContext
						.getString(R.string.sina_weibo) });
		this.outer.entity.toast(tip);
		ShareHelper2.clearSinaAuth();
	}
}
