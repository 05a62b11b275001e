/*
 * Runnable that ends the theme-loading wait on success; the dialog is dismissed first, so it is
 * gone before the next screen opens with the loaded item.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtils;

/**
 * Theme image finished loading; closes the wait dialog before opening the send screen with the
 * item.
 */
class SearchResultViewEntity$ThemeLoadCompleteRunnable implements Runnable {
	final SearchResultViewEntity entity;
	final ThemeLoadItem item;

	SearchResultViewEntity$ThemeLoadCompleteRunnable(SearchResultViewEntity entity, ThemeLoadItem item) {
		this.entity = entity;
		this.item = item;
	}

	@Override
	public void run() {
		this.entity.dismissWaitDialog();
		LogUtils.log("dev_b", "主题图片下载完成...");
		this.entity.gotoSendSongActivity(this.item);
	}
}
