package com.iflytek.voiceads.request;

import android.widget.Toast;

import com.iflytek.voiceads.callback.AdDownloadHelper;

/** When the ad page starts a download, the browser says so and closes. */
class BrowserDownloadHelper implements AdDownloadHelper {
    final IFLYBrowser browser;

    BrowserDownloadHelper(IFLYBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStarted(String url) {
        Toast.makeText(browser, "开始下载", Toast.LENGTH_SHORT).show();
        browser.finish();
    }
}
