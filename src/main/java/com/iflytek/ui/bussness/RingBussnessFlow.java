/*
 * Starts the open-business page and, when a callback is given, watches for its outcome. start
 * registers an OpenPageWatch on the Application as both a lifecycle listener and a receiver for
 * the DIY-status-changed broadcast, then launches OpenBizActivity with the type, tag, ring name
 * and source page as extras. Whichever comes first, the broadcast (0) or the page's final
 * destruction (-1), unregisters the watch and calls back once. The OnOpenRingListener form only
 * adapts those numbers to two methods.
 */
package com.iflytek.ui.bussness;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.OpenBizActivity;

/**
 * Opening the colour-ring business: the open page (OpenBizActivity) shows the business of the
 * given type (1 colour ring with a tag, 2 DIY ring for a colour-ring user, 3 colour ring and DIY
 * ring); when the business is opened the callback hears 0.
 */
public class RingBussnessFlow {

    /** Result of the flow: 0 opened, -1 not opened. */
    public interface FlowCallBack {
        void callResult(int result);
    }

    /** The flow's result as opened (and whether the caller number is to be read again) or not opened. */
    public interface OnOpenRingListener {
        void onOpenRingSuccess(boolean needRefreshCaller);

        void onOpenRingCancel();
    }

    public void start(Activity activity, int ringRegType, String tagName, boolean fromSetRing, String ringName,
            final OnOpenRingListener listener) {
        // Any non-zero result counts as a cancel, and success from this path never asks for a
        // caller refresh.
        start(activity, ringRegType, tagName, fromSetRing, ringName, new FlowCallBack() {
            @Override
            public void callResult(int result) {
                if (listener == null) {
                    return;
                }
                if (result == 0) {
                    listener.onOpenRingSuccess(false);
                } else {
                    listener.onOpenRingCancel();
                }
            }
        });
    }

    public void start(final Activity activity, int ringRegType, String tagName, boolean fromSetRing, String ringName,
            final FlowCallBack callBack) {
        // With no activity, no page opens and the callback hears -1 at once.
        if (activity == null) {
            if (callBack != null) {
                callBack.callResult(-1);
            }
            return;
        }
        // Without a callback nothing is watched, so nothing is registered that would need
        // removing.
        if (callBack != null) {
            // Registered on the Application, so the watch survives the starting activity being
            // destroyed.
            OpenPageWatch watch = new OpenPageWatch(activity.getApplication(), callBack);
            watch.application.registerActivityLifecycleCallbacks(watch);
            watch.application.registerReceiver(watch, new IntentFilter(KuRingManagerService.diyStatusChangedAction));
        }
        Intent intent = new Intent(activity, OpenBizActivity.class);
        intent.putExtra("tag_ring_reg_type", ringRegType);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("ring_name", ringName);
        // The extra is "setring" only when the flow starts from setting a ring, otherwise null.
        intent.putExtra("tag_from_pagetype", fromSetRing ? "setring" : null);
        activity.startActivity(intent);
    }

    /**
     * Waits for the open page's outcome: the business-opened broadcast gives 0, the page closing
     * without it gives -1. Either one ends the wait.
     */
    private static class OpenPageWatch extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
        final Application application;
        private final FlowCallBack callBack;

        OpenPageWatch(Application application, FlowCallBack callBack) {
            this.application = application;
            this.callBack = callBack;
        }

        private void end(int result) {
            // Unregistering before the callback means a destroy that comes after the broadcast
            // cannot report a second result.
            application.unregisterReceiver(this);
            application.unregisterActivityLifecycleCallbacks(this);
            callBack.callResult(result);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; any broadcast of that action counts as opened.
            end(0);
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Recreation for a configuration change is not an exit; any OpenBizActivity instance
            // counts, not only the one this start opened.
            if (a instanceof OpenBizActivity && !a.isChangingConfigurations()) {
                end(-1);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
