package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** Stand-in for Cordova's CordovaArgs (not served): the arguments a page passed to a plugin. */
public class CordovaArgs {

    /**
     * Only getString and isNull read this array; Cordova's CordovaArgs also offers typed getters
     * such as getInt and getJSONObject.
     */
    private final JSONArray baseArgs;

    public CordovaArgs(JSONArray args) {
        baseArgs = args;
    }

    public String getString(int index) throws JSONException {
        return baseArgs.getString(index);
    }

    public boolean isNull(int index) {
        return baseArgs.isNull(index);
    }
}
