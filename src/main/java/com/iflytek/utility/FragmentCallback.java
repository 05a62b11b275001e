package com.iflytek.utility;

/**
 * The file copy of FileUtils, under the name the TTS and web music screens use.
 */
public final class FragmentCallback extends FileUtils {

    private FragmentCallback() {
    }
}
