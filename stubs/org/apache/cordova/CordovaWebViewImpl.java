package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.engine.SystemWebView;

import java.util.Map;

/**
 * Stand-in for Cordova's CordovaWebViewImpl (not served): a SystemWebView with the plugin bridge.
 * A page calls window._cordovaNative.exec(service, action, callbackId, argsJson) to reach a
 * plugin; the activity hears "onPageStarted", "onPageFinished" and "onReceivedError" through
 * onMessage, and downloads through onDownloadStart.
 */
public class CordovaWebViewImpl implements CordovaWebView {

    private final SystemWebView webView;
    private PluginManager pluginManager;
    private CordovaPreferences preferences;
    private CordovaInterface cordova;
    private boolean keyBackFinish = true;

    public CordovaWebViewImpl(Context context) {
        webView = new SystemWebView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(CordovaInterface cordova, Map<String, String> pluginClasses, CordovaPreferences preferences) {
        this.cordova = cordova;
        this.preferences = preferences;
        pluginManager = new PluginManager(this, cordova, pluginClasses, preferences);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Cordova first checks OverrideUserAgent and appends only when that is absent; this stub
        // knows only AppendUserAgent.
        String append = preferences.getString("AppendUserAgent", null);
        if (append != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + append);
        }
        if (preferences.contains("BackgroundColor")) {
            // Cordova defaults to black; with this stub's getInteger an opaque value like
            // 0xFFFFFFFF also gives 0, transparent.
            webView.setBackgroundColor(preferences.getInteger("BackgroundColor", 0));
        }
        webView.addJavascriptInterface(new Bridge(), "_cordovaNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginManager.postMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pluginManager.postMessage("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                org.json.JSONObject data = new org.json.JSONObject();
                try {
                    data.put("errorCode", errorCode);
                    data.put("description", description);
                    data.put("url", failingUrl);
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                pluginManager.postMessage("onReceivedError", data);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                if (CordovaWebViewImpl.this.cordova.getActivity() instanceof CordovaActivity) {
                    ((CordovaActivity) CordovaWebViewImpl.this.cordova.getActivity())
                            .onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    /** Whether the back key, with no page to go back to, closes the activity (else the page hears it). */
    public void setKeyBackFinish(boolean keyBackFinish) {
        this.keyBackFinish = keyBackFinish;
    }

    public boolean isKeyBackFinish() {
        return keyBackFinish;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void sendJavascript(final String statement) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + statement);
            }
        });
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean backHistory() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearCache() {
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (pluginManager != null) {
            pluginManager.onPause(keepRunning);
        }
        // Cordova fires the page's pause event and pauses the engine only when keepRunning is
        // false; here the view always pauses and no pause or resume event reaches the page.
        webView.onPause();
    }

    @Override
    public void handleResume(boolean keepRunning) {
        webView.onResume();
        if (pluginManager != null) {
            pluginManager.onResume(keepRunning);
        }
    }

    @Override
    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        webView.destroy();
    }

    private final class Bridge {
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String args) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    pluginManager.exec(service, action, callbackId, args);
                }
            });
        }
    }
}
