/*
 * Uninstantiable subclass exposing KeyboardUtils' members under this name.
 */
package com.iflytek.utility;

/**
 * The soft keyboard helpers of KeyboardUtils, under the name part of the callers use.
 */
public final class SoftInputUtils extends KeyboardUtils {

    private SoftInputUtils() {
    }
}
