/*
 * Sets up a ShareDialog for an exchanged membership. It fixes the title and takes text and URL
 * from the server result when its shwd text is present; otherwise it composes the text from
 * caller, days and end date. Any server result is also passed to shareListener.
 */
package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.http.protocol.exchangevipshare.ExchangeVipShareResult;
import com.iflytek.ui.sharehelper.ShareHelper;

/**
 * 分享兑换来的酷音会员（见 ShareDialog）：分享文字和分享页来自服务器的分享信息，没有时用号码、
 * 赠送天数和到期日拼出文字。
 */
public class ExchangeShareDialog extends ShareDialog {

	/** 服务器的分享信息到了 */
	public interface ExchangeShareListener {
		void onQueryShareResult(ExchangeVipShareResult result);
	}

	public ExchangeShareDialog(Context context, ShareSuccessListener successListener,
			ExchangeShareListener shareListener, ShareHelper shareHelper, ExchangeVipShareResult shareResult,
			String caller, String freeDays, String endDate) {
		super(context, successListener, shareHelper);
		shareTitle = "我领到了酷音会员";
		if (shareResult != null && shareResult.shwd != null) {
			shareText = shareResult.shwd;
			shareUrl = shareResult.shrurl;
		} else {
			// For example, caller null, freeDays "30" and endDate null give
			// "我用手机号领到了30天酷音会员，快来一起领吧！"; shareUrl is then left as ShareDialog set it.
			shareText = "我用" + (caller != null ? caller : "手机号") + "领到了" + (freeDays != null ? freeDays : "")
					+ "天酷音会员" + (endDate != null ? "，有效期到" + endDate : "") + "，快来一起领吧！";
		}
		// Reported whenever a result exists, even if its text was missing.
		if (shareResult != null && shareListener != null) {
			shareListener.onQueryShareResult(shareResult);
		}
	}
}
