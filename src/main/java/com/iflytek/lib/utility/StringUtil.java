package com.iflytek.lib.utility;

/**
 * The string checks of com.iflytek.phoneshow.utils.StringUtil, under the name the kuyin modules
 * use.
 */
public class StringUtil extends com.iflytek.phoneshow.utils.StringUtil {
}
