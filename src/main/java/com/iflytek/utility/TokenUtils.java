/*
 * Returns whatever Base64Util.createToken yields on each call.
 */
package com.iflytek.utility;

/**
 * The one-time upload token of Base64Util, under the name the account page uses.
 */
public final class TokenUtils {

    private TokenUtils() {
    }

    public static String token() {
        return Base64Util.createToken();
    }
}
