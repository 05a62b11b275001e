package org.apache.cordova.engine;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Stand-in for Cordova's SystemWebChromeClient (not served): shows a page's alerts. */
public class SystemWebChromeClient extends WebChromeClient {

    private final CordovaDialogsHelper dialogsHelper;

    public SystemWebChromeClient(SystemWebView webView) {
        dialogsHelper = new CordovaDialogsHelper(webView.getContext());
    }

    public CordovaDialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cordova's client also shows confirm and prompt dialogs; here those take
        // WebChromeClient's defaults.
        dialogsHelper.showAlert(message, result);
        return true;
    }
}
