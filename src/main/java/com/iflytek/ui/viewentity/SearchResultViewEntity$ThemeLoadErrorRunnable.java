/*
 * Runnable that ends the theme-loading wait on failure. Unlike the success path it stays on the
 * current screen, shows a fixed resource message, then logs.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Theme image failed to load; closes the wait dialog and shows the error.
 */
class SearchResultViewEntity$ThemeLoadErrorRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$ThemeLoadErrorRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		this.entity.dismissWaitDialog();
		this.entity.toast(R.string.downlload_send_theme_error);
		LogUtils.log("dev_b", "主题图片下载失败...");
	}
}
