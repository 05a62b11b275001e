/*
 * Pulls resultStatus, result and memo out of the raw map returned by Alipay's payV2. Keys it does
 * not know are ignored.
 */
package com.iflytek.kuyin.libpay.impl;

import android.text.TextUtils;

import java.util.Map;

public class ALiPayResult {
    // 同步返回需要验证的信息
    private String resultStatus;
    private String result;
    private String memo;

    public ALiPayResult(Map<String, String> rawResult) {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }

        // TextUtils.equals also accepts a null key, which simply matches nothing.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
