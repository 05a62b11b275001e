package com.iflytek.http.protocol.queryfreesendskin;

/**
 * 送歌主题列表请求的进度（ThemeRequestHelper）。
 */
public interface ThemeRequestListener {

    /**
     * 请求已发出；requestId 为请求号（等待框超时用）。
     */
    void onThemeRequestStart(int requestId, boolean useCache);

    /**
     * 第一页主题到达（或取自缓存）。
     */
    void onThemeRequestComplte(FreeSendThemeResult result);

    /**
     * 请求失败；网络出错时 returnCode、returnDesc 为 null。
     */
    void onThemeRequestError(String returnCode, String returnDesc);

    /**
     * 已是最后一页。
     */
    void onThemeNoMore();

    /**
     * 下一页主题已并入 result。
     */
    void onThemeRequestMoreComplete(FreeSendThemeResult result);
}
