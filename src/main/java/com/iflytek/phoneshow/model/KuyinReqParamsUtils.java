/*
 * Fills common request fields by reflection: v, cn, pi, di, usid, a and an. Each value comes from
 * a static field that a getter fills once and then reuses. Field lookups are cached per class and
 * name in a concurrent map, and names the class lacks are marked with a sentinel so later calls
 * skip them at once. The two setters differ only in how they read the user id.
 */
package com.iflytek.phoneshow.model;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.UserManager2;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KuyinReqParamsUtils {
    // 版本号v
    private static String version;
    // 渠道号cn
    private static String channel;
    // 产品编码	pi:001
    private static String productID;
    // 设备ID	di
    private static String androidID;
    // 开发者业务ID	a
    private static String appid;
    // appcode
    private static String appCode;

    public static final String getVersion() {
        // The value is filled on first use and reused afterwards; "an" and "pi" work the same way
        // with their own constants.
        if (TextUtils.isEmpty(version)) {
            version = "5.3.15";
        }
        return version;
    }

    public static final String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = AppConfig.channel;
        }
        return channel;
    }

    public static final String getProductID() {
        if (TextUtils.isEmpty(productID)) {
            productID = "001";
        }
        return productID;
    }

    /**
     * A null context returns null without caching anything, so a later call with a context can
     * still fill the value.
     */
    public static final String getAndroidID(Context context) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(androidID)) {
            // The device ID is read from Settings.System under the "android_id" key, once per
            // process unless the result is empty.
            androidID = Settings.System.getString(context.getContentResolver(), "android_id");
        }
        return androidID;
    }

    public static final String getAppid() {
        if (TextUtils.isEmpty(appid)) {
            appid = AppConfig.appId;
        }
        return appid;
    }

    /**
     * AppCode识别码
     */
    public static final String getAn() {
        if (TextUtils.isEmpty(appCode)) {
            appCode = "KAJ002";
        }
        return appCode;
    }

    /**
     * These names must match the declared field names exactly; each one is looked up on the
     * request class.
     */
    private static final String[] COMMON_PARAMS = { "v", "cn", "pi", "di", "usid", "a", "an" };

    /**
     * Sentinel that marks a class with no field of the given name, kept apart from null, which
     * means the name has not been looked up yet.
     */
    private static final Object INVALID_FIELD_VALUE = new Object();

    /**
     * ConcurrentHashMap lets several threads fill the cache; a race only repeats a lookup that
     * gives the same result.
     */
    private static final Map<String, Object> fieldCache = new ConcurrentHashMap<String, Object>();

    /**
     * 为http请求设置通用参数
     * 
     * @param requestObj
     *            请求参数对象
     * @param context
     *            上下文
     */
    public static <T> void setCommonParams(T requestObj, Context context) {
        Class<?> objClass = requestObj.getClass();
        String clzName = objClass.getName();
        for (String fieldName : COMMON_PARAMS) {
            // 获取缓存
            String key = clzName + ":" + fieldName;
            Object obj = fieldCache.get(key);
            Field field;
            if (obj == null) {
                // 记录当前对象缺省
                try {
                    // getDeclaredField searches only the concrete class, so a common field
                    // declared in a superclass counts as missing and is never set.
                    field = objClass.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    fieldCache.put(key, field);
                } catch (Exception e) {
                    // Recording the miss stops later calls for this class from repeating the
                    // reflective lookup.
                    fieldCache.put(key, INVALID_FIELD_VALUE);
                    // 没有的属性不设置
                    continue;
                }
            } else {
                if (obj == INVALID_FIELD_VALUE) {
                    continue;
                }
                field = (Field) obj;
            }
            String value = null;
            // V
            if ("v".equals(fieldName)) {
                value = KuyinReqParamsUtils.getVersion();
            }
            // CN
            else if ("cn".equals(fieldName)) {
                value = KuyinReqParamsUtils.getChannel();
            }
            // PI
            else if ("pi".equals(fieldName)) {
                value = KuyinReqParamsUtils.getProductID();
            }
            // DI
            else if ("di".equals(fieldName)) {
                value = KuyinReqParamsUtils.getAndroidID(context);
            }
            // USID
            else if ("usid".equals(fieldName)) {
                // Assumes getConfigInfo returns non-null. With no matrixUser, usid is set to null,
                // and buildUrl then leaves it out.
                ConfigInfo config = UserManager2.getInstance().getConfigInfo();
                if (config.matrixUser != null) {
                    value = config.matrixUser.userid;
                }
            }
            // APPID
            else if ("a".equals(fieldName)) {
                value = KuyinReqParamsUtils.getAppid();
            }
            // AppCode
            else if ("an".equals(fieldName)) {
                value = KuyinReqParamsUtils.getAn();
            }
            try {
                // Fields that are not String-typed throw here, and the value is silently skipped;
                // a null value is written as null.
                field.set(requestObj, value);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as setCommonParams, but usid comes from ConfigInfo.getUserId, and a null ConfigInfo
     * leaves usid null and does not throw.
     */
    public static <T> void setKYCommonParams(T requestObj, Context context) {
        Class<?> objClass = requestObj.getClass();
        String clzName = objClass.getName();
        for (String fieldName : COMMON_PARAMS) {
            // 获取缓存
            String key = clzName + ":" + fieldName;
            Object obj = fieldCache.get(key);
            Field field;
            if (obj == null) {
                // 记录当前对象缺省
                try {
                    field = objClass.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    fieldCache.put(key, field);
                } catch (Exception e) {
                    fieldCache.put(key, INVALID_FIELD_VALUE);
                    // 没有的属性不设置
                    continue;
                }
            } else {
                if (obj == INVALID_FIELD_VALUE) {
                    continue;
                }
                field = (Field) obj;
            }
            String value = null;
            // V
            if ("v".equals(fieldName)) {
                value = KuyinReqParamsUtils.getVersion();
            }
            // CN
            else if ("cn".equals(fieldName)) {
                value = KuyinReqParamsUtils.getChannel();
            }
            // PI
            else if ("pi".equals(fieldName)) {
                value = KuyinReqParamsUtils.getProductID();
            }
            // DI
            else if ("di".equals(fieldName)) {
                value = KuyinReqParamsUtils.getAndroidID(context);
            }
            // USID
            else if ("usid".equals(fieldName)) {
                // This null check is the only difference from setCommonParams; a missing config
                // gives a null usid.
                ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
                if (configInfo != null) {
                    value = configInfo.getUserId();
                }
            }
            // APPID
            else if ("a".equals(fieldName)) {
                value = KuyinReqParamsUtils.getAppid();
            }
            // AppCode
            else if ("an".equals(fieldName)) {
                value = KuyinReqParamsUtils.getAn();
            }
            try {
                field.set(requestObj, value);
            } catch (Exception e) {
            }
        }
    }
}
