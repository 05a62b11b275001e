/*
 * Adds nothing; exposes the static helpers of TimeUtils under this name.
 */
package com.iflytek.utility;

/**
 * The time formats of TimeUtils, under the name part of the callers use.
 */
public final class TimeUtil extends TimeUtils {

    private TimeUtil() {
    }
}
