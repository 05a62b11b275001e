/*
 * Loads the csunflower native library when the class loads and exposes its thread-name lookup by
 * tid.
 */
package com.iflytek.sunflower.nativecrash;

public class ThreadJni {

    static {
        // for Sunflower libraries
        System.loadLibrary("csunflower");
    }

    public static native String getThreadName(int tid);

}
