/*
 * Keeps a JSON list of pending Huawei orders in shared preferences, so a payment whose result
 * never arrived can be checked later. HWPayImpl adds an order with saveOrder when a payment starts
 * and drops it with removeOrder when the HMS callback returns. requestMissOrders later queries the
 * detail of each stored order and removes the ones whose returned code settles them. Every method
 * reloads the whole list from preferences and writes it all back.
 */
package com.iflytek.kuyin.libpay.impl;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.iflytek.kuyin.libpay.payinfo.HWPayInfo;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：华为支付订单丢失帮助类，将所有订单保存到本地，之后通过查询订单详情清理本地订单
 */
public class HWOrderMissHelper {
    /**
     * Preference key holding the serialized HWPayInfo array.
     */
    public static final String KEY_REQUEST_ORDERS = "huawei_orders_id";

    /**
     * 保存订单到本地
     */
    public static void saveOrder(Context mContext, HWPayInfo orderInfo) {
        if (mContext == null || orderInfo == null) {
            return;
        }
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(mContext);
        List<HWPayInfo> payInfos = getAllOrders(mContext);
        // When nothing is stored, or the stored array is empty, a new list is started.
        if (ListUtils.isEmpty(payInfos)) {
            payInfos = new ArrayList<>();
        }
        // There is no duplicate check: saving the same requestId twice stores two entries.
        payInfos.add(orderInfo);
        preferencesUtils.put(KEY_REQUEST_ORDERS, JSONHelper.toJSONString(payInfos));
    }

    private static List<HWPayInfo> getAllOrders(Context mContext) {
        if (mContext == null) {
            return null;
        }
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(mContext);
        String value = preferencesUtils.getString(KEY_REQUEST_ORDERS);
        return JSONHelper.parseArray(value, HWPayInfo.class);
    }

    public static void removeOrder(Context mContext, HWPayInfo orderInfo) {
        if (mContext == null || orderInfo == null) {
            return;
        }
        List<HWPayInfo> payInfos = getAllOrders(mContext);
        if (ListUtils.isNotEmpty(payInfos)) {
            for (HWPayInfo item : payInfos) {
                if (item != null && StringUtil.isSameText(orderInfo.requestId, item.requestId)) {
                    // Only the first entry with a matching requestId is removed. The break ends
                    // the for-each before its iterator can see the changed list.
                    payInfos.remove(item);
                    break;
                }
            }
        }
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(mContext);
        if (ListUtils.isNotEmpty(payInfos)) {
            preferencesUtils.put(KEY_REQUEST_ORDERS, JSONHelper.toJSONString(payInfos));
        } else {
            // An emptied list deletes the key instead of storing an empty array.
            preferencesUtils.remove(KEY_REQUEST_ORDERS);
        }
    }

    /**
     * 根据requestId查询本地保存订单的详情
     */
    public static void requestMissOrders(Context mContext) {
        if (mContext == null) {
            return;
        }
        List<HWPayInfo> payInfos = getAllOrders(mContext);
        if (ListUtils.isNotEmpty(payInfos)) {
            for (HWPayInfo payInfo : payInfos) {
                if (payInfo != null) {
                    requestOrderDetail(mContext, payInfo);
                }
            }
        }
    }

    private static void requestOrderDetail(Context mContext, HWPayInfo orderInfo) {
        HMSAgent.Pay.getOrderDetail(createOrderRequest(orderInfo), (rst, orderResult) -> {
            // The callback acts only when the result object's code equals rst. Otherwise the order
            // stays stored for the next requestMissOrders run.
            if (orderResult != null && orderResult.getReturnCode() == rst) {
                if (rst == 0) {
                    //订单支付成功
                    removeOrder(mContext, orderInfo);
                } else if (rst != 30012 && rst != 30013 && rst != 30002 && rst != 30005) {
                    //除上述返回码保留订单外，其余情况移除本地订单
                    removeOrder(mContext, orderInfo);
                }
            }
        });
    }

    private static OrderRequest createOrderRequest(HWPayInfo orderInfo) {
        OrderRequest request = new OrderRequest();
        request.setRequestId(orderInfo.requestId);
        // The request time is the current epoch milliseconds as a string. The sign is the one
        // stored with the order.
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setKeyType("1");
        request.setMerchantId(orderInfo.merchantId);
        request.sign = orderInfo.sign;

        return request;
    }
}
