/*
 * Runs AutoGetCallerHelper and, when it reports success, hands the operator-detected number to the
 * CallbackListener.
 */
package com.iflytek.ui.bussness;

import android.content.Context;

import com.iflytek.ui.MyApplication;

/**
 * AutoGetCallerHelper under the name the list pages use: the callback hears the number bound.
 */
public class CallerBindTask {

    public interface CallbackListener {
        void onSuccessd(String result);
    }

    private final Context context;

    public CallerBindTask(Context context) {
        this.context = context;
    }

    public void start(final CallbackListener listener) {
        // If the helper finds no config or no operator number it never calls back, so the listener
        // is not called at all.
        new AutoGetCallerHelper(context).request(new AutoGetCallerListener() {
            @Override
            public void onAutoGetCallerRequestSuccess(boolean carrierOrAutoGet) {
                if (listener != null) {
                    // Passes the operator number even when the account already had a number of its
                    // own, because the helper reports success in both cases.
                    listener.onSuccessd(MyApplication.getInstance().callerByImsi.phoneno);
                }
            }
        });
    }
}
