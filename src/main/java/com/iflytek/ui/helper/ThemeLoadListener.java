/*
 * Callbacks for a theme's picture load: one when it starts, then either complete or error, each
 * given the ThemeLoadItem.
 */
package com.iflytek.ui.helper;

/**
 * Progress of loading a send-song theme's pictures (SendSongThemeManager).
 */
public interface ThemeLoadListener {

    void onThemeLoadStart(ThemeLoadItem item);

    void onThemeLoadComplete(ThemeLoadItem item);

    void onThemeLoadError(ThemeLoadItem item);
}
