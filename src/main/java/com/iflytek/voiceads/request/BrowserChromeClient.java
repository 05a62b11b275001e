package com.iflytek.voiceads.request;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Mirrors the page load progress in the browser's progress bar, hidden at 100. */
class BrowserChromeClient extends WebChromeClient {
    final IFLYBrowser browser;

    BrowserChromeClient(IFLYBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        browser.progress = newProgress;
        if (browser.progressBar != null) {
            browser.progressBar.setProgress(newProgress);
            browser.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
