/*
 * Pulls the "wx_code" string from the broadcast and, only when it is non-empty, forwards it to
 * handleWxCode on the code page's shareHelper, with the activity given as both of the last two
 * arguments.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.utility.StringUtils;

/**
 * WeChat answered the code page's request for the user's consent (its code in "wx_code").
 */
class WxAuthroizeBroadCastReceiver extends BroadcastReceiver {

    private final LoginResultActivity activity;

    WxAuthroizeBroadCastReceiver(LoginResultActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an intent or that extra the code stays null, so nothing is forwarded.
        String code = intent != null ? intent.getStringExtra("wx_code") : null;
        if (StringUtils.isNotEmpty(code)) {
            activity.shareHelper.handleWxCode(code, activity, activity);
        }
    }
}
