package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.Result;

import java.math.BigDecimal;

/**
 * Stand-in for the China Mobile music SDK's EnablerInterface (not served; the operator's colour
 * ring platform cannot be reached here): an order is never placed; it answers "not ordered"
 * (Result.CODE_NOT_ORDERED) on the main thread.
 */
public class EnablerInterface {

    private EnablerInterface() {
    }

    /** A price in fen as yuan, e.g. "200" gives "2元", "150" gives "1.5元". */
    public static String getPriceString(String priceFen) {
        if (priceFen == null || priceFen.length() == 0) {
            return "";
        }
        try {
            return new BigDecimal(priceFen).movePointLeft(2).stripTrailingZeros().toPlainString() + "元";
        } catch (NumberFormatException e) {
            return priceFen;
        }
    }

    public static void buyRingBackByOpenRingBack(Context context, String musicId, String bizCode,
            CMMusicCallback<Result> callback) {
        notOrdered(callback);
    }

    public static void buyRingBackByOpenMember(Context context, String musicId, String bizCode,
            CMMusicCallback<Result> callback) {
        notOrdered(callback);
    }

    private static void notOrdered(final CMMusicCallback<Result> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.operationResult(new Result(Result.CODE_NOT_ORDERED, "彩铃订购不可用"));
            }
        });
    }
}
