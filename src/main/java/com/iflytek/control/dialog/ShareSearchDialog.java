/*
 * Fills the parent share dialog with a title built from the app name resource and a fixed text
 * that invites friends to try ringtone search.
 */
package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.ui.sharehelper.ShareHelper;

/**
 * 分享铃声搜索（见 ShareDialog）：把酷音铃声的搜索推荐给朋友
 */
public class ShareSearchDialog extends ShareDialog {

	public ShareSearchDialog(Context context, ShareSuccessListener successListener, ShareHelper shareHelper) {
		super(context, successListener, shareHelper);
		shareTitle = "在" + context.getString(com.iflytek.ringdiyclient.R.string.app_name) + "搜铃声";
		shareText = "想要什么铃声，搜一搜就有，快来试试吧！";
	}
}
