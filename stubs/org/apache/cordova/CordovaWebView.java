package org.apache.cordova;

import android.view.View;

/** Stand-in for Cordova's CordovaWebView (not served): the web view a Cordova page runs in. */
public interface CordovaWebView {
    /**
     * Cordova's interface also declares init, getEngine, showWebPage, sendPluginResult and more,
     * which this one leaves out.
     */
    View getView();

    void loadUrl(String url);

    void sendJavascript(String statement);

    boolean canGoBack();

    boolean backHistory();

    void clearCache();

    void clearHistory();

    PluginManager getPluginManager();

    CordovaPreferences getPreferences();

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();
}
