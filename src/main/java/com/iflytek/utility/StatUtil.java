/*
 * Sends analytics events to FlowerCollector, either as a bare event id or, for page outcomes, with
 * a one-entry map whose page key holds the page name. Several public methods are aliases that send
 * the same event.
 */
package com.iflytek.utility;

import android.content.Context;

import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;

/**
 * 统计事件：交给 FlowerCollector；页面的加载失败等事件带上页面名
 */
public final class StatUtil {

    private StatUtil() {
    }

    public static void onEvent(Context context, String eventId) {
        FlowerCollector.onEvent(context, eventId);
    }

    /**
     * Same as onEvent: a bare event id with no parameters.
     */
    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    private static void onPageEvent(Context context, String eventId, String page) {
        // A new map is built per call, so no map passed to FlowerCollector is reused between
        // events.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        FlowerCollector.onEvent(context, eventId, params);
    }

    public static void onEmptyPage(Context context, String page) {
        onPageEvent(context, "page_empty", page);
    }

    public static void onLoadFailed(Context context, String page) {
        onPageEvent(context, "page_load_failed", page);
    }

    /**
     * reportLoadFailed and recordFailed both send page_load_failed.
     */
    public static void reportLoadFailed(Context context, String page) {
        onLoadFailed(context, page);
    }

    public static void recordFailed(Context context, String page) {
        onLoadFailed(context, page);
    }

    public static void onLoadMoreFailed(Context context, String page) {
        onPageEvent(context, "page_loadmore_failed", page);
    }

    /**
     * Alias sending page_loadmore_failed.
     */
    public static void reportLoadMoreFailed(Context context, String page) {
        onLoadMoreFailed(context, page);
    }

    public static void onRefreshFailed(Context context, String page) {
        onPageEvent(context, "page_refresh_failed", page);
    }

    /**
     * Alias sending page_refresh_failed.
     */
    public static void reportRefreshFailed(Context context, String page) {
        onRefreshFailed(context, page);
    }

    public static void onRequestFailed(Context context, String page) {
        onPageEvent(context, "page_request_failed", page);
    }

    /**
     * Timeouts and warnings use their own ids, page_request_timeout and page_warn, separate from
     * page_request_failed.
     */
    public static void recordTimeout(Context context, String page) {
        onPageEvent(context, "page_request_timeout", page);
    }

    public static void recordWarn(Context context, String page) {
        onPageEvent(context, "page_warn", page);
    }
}
