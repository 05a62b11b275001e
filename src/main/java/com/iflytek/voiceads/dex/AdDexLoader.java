package com.iflytek.voiceads.dex;

import android.content.Context;

/**
 * Loads the ad SDK's implementation classes from the ad dex shipped in assets. This build ships
 * no ad dex, so every class is reported as not found and the callers fall back to their "no ad"
 * behaviour.
 */
public final class AdDexLoader {

    public static final String AD_DEX_ASSET = "AdDex.jar";

    private AdDexLoader() {
    }

    public static Class<?> loadAdClass(Context context, String className)
            throws ClassNotFoundException, NoSuchFieldException {
        SDKLogger.d("can't find valided AdDex file in assets/");
        throw new ClassNotFoundException(className + " (no " + AD_DEX_ASSET + " in assets)");
    }
}
