package com.iflytek.utility;

/**
 * The gzip helpers of ZipUtils, under the name the phone-show requests use.
 */
public final class CropTask extends ZipUtils {

    private CropTask() {
    }
}
