/*
 * Forwards a tap on a picture entry to actionListener.onShortcutClick. The shortcut flag and
 * parent row are fixed at construction; the column and Colres come from bind.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * A picture in a row of the recommend list (a shortcut, an album, a musician): what it stands for.
 */
class ChildClickListener implements View.OnClickListener {

    private final RecommendTabAdapterV6 adapter;
    private final boolean isShortCut;
    private final Colres parent;
    private int row;
    private int col;
    private Colres colres;

    ChildClickListener(RecommendTabAdapterV6 adapter, boolean isShortCut, Colres parent) {
        this.adapter = adapter;
        this.isShortCut = isShortCut;
        this.parent = parent;
    }

    final void bind(int row, int col, Colres colres) {
        this.row = row;
        this.col = col;
        this.colres = colres;
    }

    @Override
    public void onClick(View v) {
        // The tap does nothing before the first bind, while colres is still null, and whenever no
        // actionListener is set.
        if (adapter.actionListener != null && colres != null) {
            adapter.actionListener.onShortcutClick(isShortCut, col, parent, colres);
        }
    }
}
