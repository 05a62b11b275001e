/*
 * Keeps a JSON object of settings exactly as given.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 来电秀配置（配置项 c:callshow:extend 的值），原样保存。
 */
public class CallShowInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public final JSONObject mValues;

    public CallShowInfo(JSONObject values) {
        // A null argument becomes an empty object, so mValues is never null and lookups need no
        // null check.
        mValues = values != null ? values : new JSONObject();
    }
}
