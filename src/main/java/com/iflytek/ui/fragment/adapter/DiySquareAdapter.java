/*
 * Narrows DiyThemeAdapter so it accepts only the square's listener type. All layout, row counting
 * and tap handling are inherited unchanged.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;

import java.util.List;

/**
 * The DIY square's theme grid (the DiyThemeAdapter grid under the square's listener).
 */
public class DiySquareAdapter extends DiyThemeAdapter {

    public DiySquareAdapter(Context context, PullToRefreshListView listView, List<DiyTheme> themes,
            DiySquareItemClickListener listener, int itemHeight, DiyAct act) {
        // The listener is passed up as a DiyItemClickListener, so the base class only ever calls
        // onClickTheme and onClickAct.
        super(context, listView, themes, listener, itemHeight, act);
    }
}
