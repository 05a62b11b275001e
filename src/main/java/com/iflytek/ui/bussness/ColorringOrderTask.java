/*
 * Subclass whose overloaded orderColorring and orderMobileOptColorring methods forward their
 * arguments unchanged to the inherited method for the item's type: a RingResItem, a
 * SuitItem.SuitRing or a FriendsDymInfo. All state, the wait dialog and the response handling stay
 * in ColorringBusinessExt, so the one-order-at-a-time rule still applies.
 */
package com.iflytek.ui.bussness;

import android.app.Activity;

import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.StatInfo;

/**
 * ColorringBusinessExt under the name the list pages use.
 */
public class ColorringOrderTask extends ColorringBusinessExt {

    public void orderColorring(Activity activity, RingResItem item, boolean carrierOrAutoGet, boolean orSetColorRing,
            boolean isUserWork, StatInfo statInfo, SetColorringListener listener) {
        // The overload is chosen at compile time from the item's static type, so a bare null
        // argument must be cast to pick one.
        orderRingColorring(activity, item, carrierOrAutoGet, orSetColorRing, isUserWork, statInfo, listener);
    }

    public void orderColorring(Activity activity, SuitItem.SuitRing ring, String suitName, boolean carrierOrAutoGet,
            boolean orSetColorRing, StatInfo statInfo, SetColorringListener listener) {
        // suitName passes along unchanged with the ring.
        orderSuitColorring(activity, ring, suitName, carrierOrAutoGet, orSetColorRing, statInfo, listener);
    }

    public void orderColorring(Activity activity, FriendsDymInfo dym, boolean carrierOrAutoGet, boolean orSetColorRing,
            StatInfo statInfo, SetColorringListener listener) {
        orderDymColorring(activity, dym, carrierOrAutoGet, orSetColorRing, statInfo, listener);
    }

    public void orderMobileOptColorring(Activity activity, RingResItem item, StatInfo statInfo,
            SetColorringListener listener) {
        // Each mobile-opt overload ends in onSetOptColorringNotSupport without sending a request.
        orderRingMobileOpt(activity, item, statInfo, listener);
    }

    public void orderMobileOptColorring(Activity activity, SuitItem.SuitRing ring, StatInfo statInfo,
            SetColorringListener listener) {
        orderSuitMobileOpt(activity, ring, statInfo, listener);
    }

    public void orderMobileOptColorring(Activity activity, FriendsDymInfo dym, StatInfo statInfo,
            SetColorringListener listener) {
        // The dym variant behaves the same as the other two.
        orderDymMobileOpt(activity, dym, statInfo, listener);
    }
}
