package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Cordova's CordovaPreferences (Cordova's Android framework is not served): named
 * settings of the web view, from config.xml and from the activity.
 */
public class CordovaPreferences {

    private final Map<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public void set(String name, boolean value) {
        set(name, String.valueOf(value));
    }

    public void set(String name, int value) {
        set(name, String.valueOf(value));
    }

    public void set(String name, double value) {
        set(name, String.valueOf(value));
    }

    public boolean contains(String name) {
        return prefs.containsKey(name.toLowerCase(Locale.ENGLISH));
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getInteger(String name, int defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        if (value == null) {
            return defaultValue;
        }
        try {
            // A value with the top bit set, like 0xFF000000, overflows Integer.decode and gives
            // the default here; Cordova decodes through Long, and lets bad values throw.
            return Integer.decode(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
