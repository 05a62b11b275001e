/*
 * Holds the shortcut switch in a public static field, which the getter returns.
 */
package com.iflytek.config;

/**
 * 渠道相关的开关
 */
public final class ChannelConfig {

    /** 首次启动时是否建桌面快捷方式 */
    public static boolean shortcutEnabled = true;

    private ChannelConfig() {
    }

    public static boolean isShortcutEnabled() {
        return shortcutEnabled;
    }
}
