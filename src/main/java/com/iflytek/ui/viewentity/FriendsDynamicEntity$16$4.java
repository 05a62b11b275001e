package com.iflytek.ui.viewentity;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareHelper2;

class FriendsDynamicEntity$16$4 implements Runnable {
	final InviteCallback outer;

	FriendsDynamicEntity$16$4(InviteCallback outer) {
		this.outer = outer;
	}

	public void run() {
		this.outer.entity.dismissWaitDialog();
		String weiboName = "";
		// Type "2" clears the Tencent auth and type "3" clears the Sina auth. For any other type
		// weiboName stays "" and no auth is cleared.
		if ((this.outer.type != null) && ("2".equals(this.outer.type.trim()))) {
			weiboName = this.outer.entity.mContext.getString(R.string.tencent_weibo);
			ShareHelper2.clearTencentAuth(this.outer.entity.mContext, false);
		} else if ((this.outer.type != null)
				&& ("3".equals(this.outer.type.trim()))) {
			weiboName = this.outer.entity.mContext.getString(R.string.sina_weibo);
			ShareHelper2.clearSinaAuth();
		}
		// Uses toast duration 1, the long length, so the expired-token message stays on screen
		// longer.
		Toast.makeText(this.outer.entity.mContext, String.format(this.outer.entity.mContext.getString(R.string.weibo_accesstoken_expired), new Object[] { weiboName }), 1).show();
	}
}
