package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Cordova's CordovaInterfaceImpl (not served): ties the plugins to the activity
 * that shows them (which may change when a preloaded web view moves to a new activity).
 */
public class CordovaInterfaceImpl implements CordovaInterface {

    /**
     * One pool is shared by every instance here; Cordova's CordovaInterfaceImpl makes a cached
     * pool per instance.
     */
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    private Activity activity;
    private CordovaPlugin activityResultCallback;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    /** Hands a result to the plugin that asked for it; true when one did. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova's finishes the activity on "exit" and returns null; this one passes every
        // message to a CordovaActivity.
        if (activity instanceof CordovaActivity) {
            return ((CordovaActivity) activity).onMessage(id, data);
        }
        return null;
    }
}
