/*
 * Adds an isEmpty check through TextUtils that treats null and zero-length text alike.
 */
package com.iflytek.lib.utility;

import android.text.TextUtils;

/**
 * The string checks of com.iflytek.phoneshow.utils.StringUtil, under the name the kuyin modules
 * use.
 */
public class StringUtil extends com.iflytek.phoneshow.utils.StringUtil {

    /** null 或空串 */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
