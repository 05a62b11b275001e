package com.iflytek.callshow.utils;

/**
 * The string checks of com.iflytek.phoneshow.utils.StringUtil, under the name the call-show code
 * uses.
 */
public class StringUtil extends com.iflytek.utility.StringUtil {
}
