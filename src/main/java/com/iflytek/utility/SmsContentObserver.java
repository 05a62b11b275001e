/*
 * Adds nothing to SmsObserver; it only passes the handler and context to its constructor.
 */
package com.iflytek.utility;

import android.content.Context;
import android.os.Handler;

/**
 * The no-disturb SMS observer of SmsObserver, under the name the no-disturb service uses.
 */
public class SmsContentObserver extends SmsObserver {

    public SmsContentObserver(Handler handler, Context context) {
        super(handler, context);
    }
}
