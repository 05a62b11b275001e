package org.apache.cordova;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Stand-in for Cordova's PluginManager (not served): the plugins named in config.xml, created on
 * first use; it runs a page's call on the named plugin and passes messages round them.
 */
public class PluginManager {

    private final Map<String, String> entries = new LinkedHashMap<String, String>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final CordovaPreferences preferences;

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, Map<String, String> pluginClasses,
            CordovaPreferences preferences) {
        this.webView = webView;
        this.cordova = cordova;
        this.preferences = preferences;
        if (pluginClasses != null) {
            entries.putAll(pluginClasses);
        }
    }

    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        // Plugins are made only on first use here; Cordova also creates those marked onload when
        // the manager starts.
        if (plugin == null) {
            String className = entries.get(service);
            if (className == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (Exception e) {
                return null;
            }
            plugin.privateInitialize(service, cordova, webView, preferences);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** Runs a page's call; an unknown service or action answers an error to the page. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        // Cordova answers these cases with plugin result statuses (class not found, invalid
        // action, JSON exception) rather than error strings.
        if (plugin == null) {
            callbackContext.error("Class not found");
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.error("Invalid action");
            }
        } catch (JSONException e) {
            callbackContext.error("JSON error");
        }
    }

    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object result = plugin.onMessage(id, data);
            if (result != null) {
                return result;
            }
        }
        return cordova.onMessage(id, data);
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }
}
