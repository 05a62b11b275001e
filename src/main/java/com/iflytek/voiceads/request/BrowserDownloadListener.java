/*
 * Handles downloads started inside the ad browser's WebView by passing them to AdDownloader,
 * together with the browser's download helper and the install choice taken from the launching
 * intent.
 */
package com.iflytek.voiceads.request;

import android.webkit.DownloadListener;

import com.iflytek.voiceads.download.AdDownloader;
import com.iflytek.voiceads.utils.AdLog;

class BrowserDownloadListener implements DownloadListener {
	final IFLYBrowser browser;

	BrowserDownloadListener(IFLYBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		AdLog.log(browser, "self  webView", 2);
		AdDownloader.setDownloadHelper(browser.downloadHelper);
		// A missing or non-"true" "is_show" extra parses to false.
		boolean isInstall = Boolean.parseBoolean(browser.getIntent().getStringExtra("is_show"));
		AdDownloader.download(browser, url, isInstall);
	}
}
