/*
 * Shared screen height in pixels, 0 until some code assigns it.
 */
package com.iflytek.control;

/**
 * 屏幕尺寸（启动时记下）
 */
public final class DisplayConfig {

    /** 屏幕高度（像素） */
    public static int screenHeight;

    private DisplayConfig() {
    }
}
