/*
 * Callbacks for DIY grid taps. A theme comes with its index in the theme list; the activity is
 * passed alone.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;

/**
 * Taps in the DIY theme grid: on a theme, or on the DIY activity above it.
 */
public interface DiyItemClickListener {

    void onClickTheme(int position, DiyTheme theme);

    void onClickAct(DiyAct act);
}
