/*
 * Wraps fastjson so that parsing never throws: null input and any RuntimeException from fastjson
 * both come back as null.
 */
package com.iflytek.lib.basefunction.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 与对象的转换（fastjson）；解析不了时为 null
 */
public final class JSONHelper {

    private JSONHelper() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return json == null ? null : JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return json == null ? null : JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Unlike the parse methods, this one lets fastjson's exceptions through.
     */
    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
