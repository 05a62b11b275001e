package com.iflytek.http.protocol.ttstemplate;

/**
 * 语音合成模板请求的进度（TemplateRequestHelper）。
 */
public interface TemplateRequestListener {

    /**
     * 请求已发出；requestId 为请求号（等待框超时用）。
     */
    void onTemplateRequestStart(int requestId, boolean useCache);

    /**
     * 第一页模板到达（或取自缓存）。
     */
    void onTemplateRequestComplte(TTSTemplateResult result);

    /**
     * 请求失败；网络出错时 returnCode、returnDesc 为 null。
     */
    void onTemplateRequestError(String returnCode, String returnDesc);

    /**
     * 已是最后一页。
     */
    void onTemplateNoMore();

    /**
     * 下一页模板已并入结果。
     */
    void onTemplateRequestMoreComplete(TTSTemplateResult result);
}
