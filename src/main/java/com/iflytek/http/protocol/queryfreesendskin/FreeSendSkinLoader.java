/*
 * A thin subclass of ThemeRequestHelper whose load only calls requestThemes, so cache use, result
 * merging and callbacks all come from the helper.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import android.content.Context;

/**
 * 预先取送歌主题列表存入缓存（程序启动后由 KuRingManagerService 调用）。
 */
public class FreeSendSkinLoader extends ThemeRequestHelper {

    public FreeSendSkinLoader(Context context, ThemeRequestListener listener) {
        super(context, listener);
    }

    public void load(boolean useCache) {
        requestThemes(useCache);
    }
}
