/*
 * Whether the shortcut is allowed is decided entirely by ChannelConfig.isShortcutEnabled().
 */
package com.iflytek.config;

/**
 * "我的铃声"桌面快捷方式是否可建：跟随渠道的快捷方式开关
 */
public final class ShortcutConfig {

    private ShortcutConfig() {
    }

    public static boolean isShortcutAllowed() {
        return ChannelConfig.isShortcutEnabled();
    }
}
