package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

/**
 * Starts the download only for a non-blank URL and when the network is available.
 */
class SearchResultViewEntity$12 implements Runnable {
	final SearchResultViewEntity this$0;
	final String val$url;

	SearchResultViewEntity$12(SearchResultViewEntity entity, String url) {
		this$0 = entity;
		val$url = url;
	}

	@Override
	public void run() {
		// A null or whitespace-only URL shows the failure toast; no network does nothing at all.
		if ((this.val$url != null) && (!"".equals(this.val$url.trim()))) {
			if (NetworkUtils.isNetworkAvailable(this.this$0.mContext)) {
				this.this$0.startDownload();
			}
		} else
			this.this$0.toast("\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
	}
}
