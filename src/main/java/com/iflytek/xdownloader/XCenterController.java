/*
 * Static holder of the application and a debug flag for the download module; both are written only
 * through Ext.
 */
package com.iflytek.xdownloader;

import android.app.Application;

/**
 * 下载模块的全局设置：程序的 Application 和是否调试。
 */
public final class XCenterController {

    private static Application sApp;

    private static boolean sDebug;

    private XCenterController() {
    }

    public static Application app() {
        // Null until Ext.init has run.
        return sApp;
    }

    public static boolean isDebug() {
        // False until setDebug(true).
        return sDebug;
    }

    /**
     * 程序启动时设置（MyApplication）。
     */
    public static final class Ext {

        private Ext() {
        }

        public static void init(Application app) {
            sApp = app;
        }

        public static void setDebug(boolean debug) {
            sDebug = debug;
        }
    }
}
