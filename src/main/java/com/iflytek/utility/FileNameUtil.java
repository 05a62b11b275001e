package com.iflytek.utility;

/**
 * The file name helpers of FileNameUtils, under the name part of the callers use.
 */
public final class FileNameUtil extends FileNameUtils {

    private FileNameUtil() {
    }
}
