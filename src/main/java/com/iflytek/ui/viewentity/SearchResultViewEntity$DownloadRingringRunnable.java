/*
 * Runnable that checks a ring URL and, when it is usable and the network is up, asks the entity to
 * begin downloading.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

/**
 * Starts the download only for a non-blank URL and when the network is available.
 */
class SearchResultViewEntity$DownloadRingringRunnable implements Runnable {
	final SearchResultViewEntity entity;
	final String url;

	SearchResultViewEntity$DownloadRingringRunnable(SearchResultViewEntity entity, String url) {
		this.entity = entity;
		this.url = url;
	}

	@Override
	public void run() {
		// A null or whitespace-only URL shows the failure toast; no network does nothing at all.
		if ((this.url != null) && (!"".equals(this.url.trim()))) {
			if (NetworkUtils.isNetworkAvailable(this.entity.mContext)) {
				// startDownload takes no argument, so the URL checked above is not handed to it.
				this.entity.startDownload();
			}
		} else
			this.entity.toast("\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
	}
}
