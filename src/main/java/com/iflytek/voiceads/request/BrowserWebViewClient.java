package com.iflytek.voiceads.request;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http(s) links in the ad browser; other schemes go to an app that can open them. Every
 * finished page is appended to the browser's text buffer ("url," each).
 */
class BrowserWebViewClient extends WebViewClient {
    final IFLYBrowser browser;

    BrowserWebViewClient(IFLYBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (IFLYBrowser.isHttpUrl(url)) {
            view.loadUrl(url);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (IFLYBrowser.isIntentResolvable(browser, intent)) {
            browser.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (browser.textBuffer == null) {
            browser.textBuffer = new StringBuffer();
        }
        browser.textBuffer.append(url).append(',');
    }
}
