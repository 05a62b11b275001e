/*
 * Builds the masked number text from the session config.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.utility.StringUtils;

/**
 * The user's number as the business pages write it ("你的号码138****0001"), or "你的号码" when
 * unknown.
 */
public class CallerHelper {

    private static CallerHelper instance;

    public static synchronized CallerHelper getInstance() {
        if (instance == null) {
            instance = new CallerHelper();
        }
        return instance;
    }

    public CharSequence getCallerText() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        String caller = info != null ? info.getCaller() : null;
        // A missing config, an empty number or one shorter than 11 characters all give the bare
        // prefix.
        if (StringUtils.isEmpty(caller) || caller.length() < 11) {
            return "你的号码";
        }
        // Keeps the first three and last four characters. A 13-character value loses its six
        // middle characters to the four asterisks.
        return "你的号码" + caller.substring(0, 3) + "****" + caller.substring(caller.length() - 4);
    }
}
