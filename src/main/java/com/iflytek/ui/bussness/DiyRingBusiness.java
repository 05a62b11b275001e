/*
 * Bridges DiyRingHelper's callbacks to the page's DiyRingListener. Each startDiyRing builds a new
 * helper with this object as its callback and orders the business. The helper's three outcomes are
 * forwarded to whichever listener target() picks, with the request code fixed at 104.
 */
package com.iflytek.ui.bussness;

import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.DiyRingtoneInfo;
import com.iflytek.http.protocol.ResultListener;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;

/**
 * Opens the DIY ring service for the user's number with the server (request "openring") and tells
 * the listener the result under request code 104. diyRingListener and listener are two names for
 * the one listener; the last one set is told.
 */
public class DiyRingBusiness implements DiyRingCallback {

    /** Request code of opening the DIY ring. */
    public static final int REQUEST_OPEN = 104;

    public DiyRingListener diyRingListener;
    public DiyRingListener listener;

    /**
     * Opens the DIY ring for caller. userType: 1 the DIY ring alone, 2 with the colour ring
     * service; source and loc say where the user asked (for the server's statistics).
     */
    public void startDiyRing(Context context, String caller, int userType, String source, String loc) {
        DiyRingHelper helper = new DiyRingHelper();
        helper.callback = this;
        // userType 2 orders business type 3; every other value, for example 1 or 0, orders type 2.
        // source is sent as the fee type.
        helper.orderBusiness(context, caller, userType == 2 ? 3 : 2, source, loc);
    }

    /** The same with the fee code given by the page (e.g. "0001"). */
    public void openDiyRing(Context context, String caller, int type, String feeCode, String loc) {
        // feeCode travels as startDiyRing's source argument, so it ends up as the request's fee
        // type.
        startDiyRing(context, caller, type, feeCode, loc);
    }

    private DiyRingListener target() {
        // When both fields are set, listener wins.
        return listener != null ? listener : diyRingListener;
    }

    @Override
    public void onDiyRingtoneSuccess(int type, ResultListener resultListener, BaseResult result) {
        DiyRingListener l = target();
        if (l != null) {
            // The helper's type and resultListener are dropped; both overloads get the same result
            // with a null ringtone and null statInfo, so a page implementing both hears it twice.
            l.onDiyRingtoneSuccess(REQUEST_OPEN, (DiyRingtoneInfo) null, result, (StatInfo2) null);
            l.onDiyRingtoneSuccess(REQUEST_OPEN, (DiyRingtoneInfo) null, result, (StatInfo) null);
        }
    }

    @Override
    public void onNeedRegRingtoneUser(int businessType, String caller) {
        DiyRingListener l = target();
        if (l != null) {
            l.onNeedRegRingtoneUser(businessType, caller);
        }
    }

    @Override
    public void onDiyTipError(String msg) {
        DiyRingListener l = target();
        if (l != null) {
            l.onDiyTipError(msg, (StatInfo2) null);
            l.onDiyTipError(msg, (StatInfo) null);
        }
    }
}
