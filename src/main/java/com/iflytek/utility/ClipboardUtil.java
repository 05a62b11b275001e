package com.iflytek.utility;

/**
 * The clipboard copy of ClipboardUtils, under the name the web pages use.
 */
public final class ClipboardUtil extends ClipboardUtils {

    private ClipboardUtil() {
    }
}
