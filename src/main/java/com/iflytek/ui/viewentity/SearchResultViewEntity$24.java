package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtils;

/**
 * Theme image finished loading; closes the wait dialog before opening the send screen with the
 * item.
 */
class SearchResultViewEntity$24 implements Runnable {
	final SearchResultViewEntity this$0;
	final ThemeLoadItem val$item;

	SearchResultViewEntity$24(SearchResultViewEntity entity, ThemeLoadItem item) {
		this$0 = entity;
		val$item = item;
	}

	@Override
	public void run() {
		this.this$0.dismissWaitDialog();
		LogUtils.log("dev_b", "主题图片下载完成...");
		this.this$0.gotoSendSongActivity(this.val$item);
	}
}
