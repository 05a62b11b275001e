/*
 * Callback that receives a native crash's type, details and thread id.
 */
package com.iflytek.sunflower.nativecrash;

/**
 * Native Crash callback.
 * 
 */
public interface NativeCrashCallback {

    void onNativeCrash(String crashType, String crashInfo, int threadId);

}
