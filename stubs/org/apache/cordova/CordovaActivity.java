package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cordova's CordovaActivity (Cordova's Android framework is not served): an activity
 * that shows web pages in a Cordova web view. The plugins and preferences come from the app's
 * res/xml/config.xml when it has one (feature name and android-package, preference name and
 * value). A web view preloaded elsewhere can be handed in with init(webView, cordova, plugins);
 * destroyAppView says whether it is destroyed with the activity.
 */
public class CordovaActivity extends Activity {

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected CordovaInterfaceImpl cordovaInterface;
    protected String launchUrl;
    protected boolean keepRunning = true;
    protected boolean destroyAppView = true;
    private Map<String, String> pluginClasses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are only stored here; the real activity also applies some in onCreate, such
        // as hiding the title unless ShowTitle is true, and restores saved cordova state.
        loadConfig();
        if (cordovaInterface == null) {
            cordovaInterface = new CordovaInterfaceImpl(this);
        }
        super.onCreate(savedInstanceState);
    }

    protected void loadConfig() {
        preferences = new CordovaPreferences();
        pluginClasses = new LinkedHashMap<String, String>();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if ("feature".equals(tag)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginClasses.put(feature, xml.getAttributeValue(null, "value"));
                } else if ("preference".equals(tag)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if ("content".equals(tag)) {
                    // Without a content tag launchUrl stays null here; the real parser falls back
                    // to the app's bundled www/index.html.
                    launchUrl = xml.getAttributeValue(null, "src");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("config.xml cannot be read", e);
        } finally {
            xml.close();
        }
    }

    protected void init() {
        CordovaWebViewImpl webView = new CordovaWebViewImpl(this);
        webView.init(cordovaInterface, pluginClasses, preferences);
        appView = webView;
    }

    /** Takes a web view made before this activity (its plugins and cordova interface go with it). */
    protected void init(CordovaWebView webView, CordovaInterfaceImpl cordova, PluginManager pluginManager) {
        appView = webView;
        if (cordova != null) {
            cordovaInterface = cordova;
        }
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        // The real activity also sets keepRunning from the KeepRunning preference here; this stub
        // leaves the field as it is.
        appView.loadUrl(url);
    }

    /** A message from the web view or a plugin; "exit" closes the activity. */
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    /** A page started a download: it is handed to the app that views such addresses. */
    protected void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && appView != null) {
            if (appView.backHistory()) {
                return true;
            }
            if (appView instanceof CordovaWebViewImpl && !((CordovaWebViewImpl) appView).isKeyBackFinish()) {
                appView.sendJavascript("cordova.fireDocumentEvent('backbutton');");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(keepRunning);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(keepRunning);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null && destroyAppView) {
            appView.handleDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }
}
