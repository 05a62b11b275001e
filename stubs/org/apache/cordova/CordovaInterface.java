package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/** Stand-in for Cordova's CordovaInterface (not served): what a plugin can ask of its activity. */
public interface CordovaInterface {
    /**
     * Cordova's interface also declares getContext and the permission calls (requestPermission,
     * hasPermission), which this one does not.
     */
    Activity getActivity();

    ExecutorService getThreadPool();

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Object onMessage(String id, Object data);
}
