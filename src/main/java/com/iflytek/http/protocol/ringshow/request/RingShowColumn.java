/*
 * Holds a column id and name, built either directly or from a fastjson object whose "id" and "nm"
 * keys are copied when present.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RingShowColumn implements Serializable {
    /**
     * Fixed column ids that callers can compare against id.
     */
    public static final String RANK = "001";
    public static final String HOT = "002";
    public static final String NEW = "003";
    public String id;
    public String nm;

    public RingShowColumn(String id, String name) {
        this.id = id;
        this.nm = name;
    }

    public RingShowColumn(JSONObject json) {
        if (json.containsKey("id")) {
            id = json.getString("id");
        }

        if (json.containsKey("nm")) {
            nm = json.getString("nm");
        }
    }

    /**
     * Never returns null: a missing name reads as an empty string.
     */
    public String getNm() {
        return nm != null ? nm : "";
    }
}
