/*
 * Exposes KeyboardUtils' static keyboard helpers under another class name. It is never
 * instantiated.
 */
package com.iflytek.utility;

/**
 * The soft keyboard helpers of KeyboardUtils, under the name part of the callers use.
 */
public final class InputUtils extends KeyboardUtils {

    private InputUtils() {
    }
}
