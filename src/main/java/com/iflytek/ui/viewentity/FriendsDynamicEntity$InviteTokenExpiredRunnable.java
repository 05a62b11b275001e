/*
 * Handles an invite whose Weibo token has expired. It closes the wait dialog, clears the stored
 * auth for the weibo named by type, and shows a long toast that names that weibo.
 */
package com.iflytek.ui.viewentity;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareHelper2;

class FriendsDynamicEntity$InviteTokenExpiredRunnable implements Runnable {
	final InviteCallback callback;

	FriendsDynamicEntity$InviteTokenExpiredRunnable(InviteCallback callback) {
		this.callback = callback;
	}

	public void run() {
		this.callback.entity.dismissWaitDialog();
		// weiboName starts empty, so an unknown type still formats the message, with an empty name
		// in the placeholder.
		String weiboName = "";
		// Type "2" clears the Tencent auth and type "3" clears the Sina auth. For any other type
		// weiboName stays "" and no auth is cleared.
		if ((this.callback.type != null) && ("2".equals(this.callback.type.trim()))) {
			weiboName = this.callback.entity.mContext.getString(R.string.tencent_weibo);
			// clearTencentAuth takes the context and false, while clearSinaAuth takes no
			// arguments.
			ShareHelper2.clearTencentAuth(this.callback.entity.mContext, false);
		} else if ((this.callback.type != null)
				&& ("3".equals(this.callback.type.trim()))) {
			weiboName = this.callback.entity.mContext.getString(R.string.sina_weibo);
			ShareHelper2.clearSinaAuth();
		}
		// Uses toast duration 1, the long length, so the expired-token message stays on screen
		// longer.
		Toast.makeText(this.callback.entity.mContext, String.format(this.callback.entity.mContext.getString(R.string.weibo_accesstoken_expired), new Object[] { weiboName }), Toast.LENGTH_LONG).show();
	}
}
