/*
 * Holds two shared constant strings, each ending in an underscore so text can be joined straight
 * after it.
 */
package com.iflytek.lib.utility.logprinter;

public class LogConstants
{
    public static final String XGPUSH_TAG_PREFIX = "xgpush_";
    public static final String COLORRING_TAG_PREFIX = "colorring_";
}
