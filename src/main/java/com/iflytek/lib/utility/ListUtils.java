/*
 * Adds nothing to CollectionUtils; the private constructor leaves it usable only through static
 * members.
 */
package com.iflytek.lib.utility;

import com.iflytek.common.util.CollectionUtils;

/**
 * The collection checks of CollectionUtils, under the name the kuyin modules use.
 */
public final class ListUtils extends CollectionUtils {

    private ListUtils() {
    }
}
