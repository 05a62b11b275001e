package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Stand-in for Cordova's SystemWebView (not served): the platform web view Cordova pages use. */
public class SystemWebView extends WebView {

    private final SystemWebChromeClient chromeClient;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chromeClient = new SystemWebChromeClient(this);
        // Cordova sets the chrome client in init from its engine, not in the constructor.
        setWebChromeClient(chromeClient);
    }

    public SystemWebChromeClient getChromeClient() {
        return chromeClient;
    }
}
