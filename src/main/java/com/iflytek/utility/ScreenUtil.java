/*
 * Uninstantiable subclass exposing the inherited static ScreenUtils helpers.
 */
package com.iflytek.utility;

/**
 * The screen sizes of ScreenUtils, under the name part of the callers use.
 */
public final class ScreenUtil extends ScreenUtils {

    private ScreenUtil() {
    }
}
