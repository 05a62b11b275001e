package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Theme image failed to load; closes the wait dialog and shows the error.
 */
class SearchResultViewEntity$25 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$25(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		this.this$0.dismissWaitDialog();
		this.this$0.toast(R.string.downlload_send_theme_error);
		LogUtils.log("dev_b", "主题图片下载失败...");
	}
}
