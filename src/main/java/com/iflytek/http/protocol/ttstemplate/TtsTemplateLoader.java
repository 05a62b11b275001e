/*
 * Adds only load, which behaves exactly like requestTemplates. Preloading therefore shares the
 * parent's cache read, request and cache write.
 */
package com.iflytek.http.protocol.ttstemplate;

import android.content.Context;

/**
 * 预先取语音合成模板存入缓存（程序启动后由 KuRingManagerService 调用）。
 */
public class TtsTemplateLoader extends TemplateRequestHelper {

    public TtsTemplateLoader(Context context, TemplateRequestListener listener) {
        super(context, listener);
    }

    public void load(boolean useCache, String type) {
        requestTemplates(useCache, type);
    }
}
