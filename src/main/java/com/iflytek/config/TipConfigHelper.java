/*
 * Reads the main-tab tip flag from the "ring_config" section on a fresh store each call; it is
 * false when the key was never written.
 */
package com.iflytek.config;

/**
 * 主页彩铃秀按钮的新功能提示是否已点掉
 */
public final class TipConfigHelper {

    private TipConfigHelper() {
    }

    public static boolean isTipDismissed() {
        ConfigStore store = new ConfigStore();
        store.open(MemberPrefs.SECTION);
        return store.getBoolean("click_maintab_mvsetphoneshow_tip", false);
    }
}
