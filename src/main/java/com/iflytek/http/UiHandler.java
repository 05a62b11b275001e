/*
 * Handler bound to the main looper, so its messages run on the UI thread whichever thread creates
 * it.
 */
package com.iflytek.http;

import android.os.Handler;
import android.os.Looper;

/**
 * 在界面线程里处理消息的 Handler。
 */
public class UiHandler extends Handler {

    public UiHandler() {
        super(Looper.getMainLooper());
    }
}
