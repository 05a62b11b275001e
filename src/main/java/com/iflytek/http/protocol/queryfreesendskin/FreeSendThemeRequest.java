/*
 * Subclasses ThemeRequestHelper and adds a listener interface whose default method forwards
 * onThemeRequestComplte to onThemeRequestComplete, so implementers only write the latter.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import android.content.Context;

/**
 * 请求送歌主题列表（同 ThemeRequestHelper），结果送给 FreeSendThemeRequest.FreeSendThemeListener。
 */
public class FreeSendThemeRequest extends ThemeRequestHelper {

    /**
     * Inside this class the parameter type resolves to the nested FreeSendThemeListener, not to
     * the package-level interface of the same name.
     */
    public FreeSendThemeRequest(Context context, FreeSendThemeListener listener) {
        super(context, listener);
    }

    /**
     * 送歌主题列表请求的进度；第一页到达时回调 onThemeRequestComplete。
     */
    public interface FreeSendThemeListener extends ThemeRequestListener {

        void onThemeRequestComplete(FreeSendThemeResult result);

        @Override
        default void onThemeRequestComplte(FreeSendThemeResult result) {
            onThemeRequestComplete(result);
        }
    }
}
