package com.iflytek.ui.bussness;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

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
        if (activity == null) {
            if (callBack != null) {
                callBack.callResult(-1);
            }
            return;
        }
        if (callBack != null) {
            final Context app = activity.getApplicationContext();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    app.unregisterReceiver(this);
                    callBack.callResult(0);
                }
            }, new IntentFilter(KuRingManagerService.diyStatusChangedAction));
        }
        Intent intent = new Intent(activity, OpenBizActivity.class);
        intent.putExtra("tag_ring_reg_type", ringRegType);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("ring_name", ringName);
        intent.putExtra("tag_from_pagetype", fromSetRing ? "setring" : null);
        activity.startActivity(intent);
    }
}
