/*
 * ThemeListAdapter calls this only when the tapped cell is not the index it already has selected.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;

/**
 * Told that the user picked a theme: the theme, its row in the list and its index among all
 * themes (three themes a row).
 */
public interface ThemeItemListener {

    void onThemeSelected(FreeSendTheme theme, int pos, int selectedIndex);
}
