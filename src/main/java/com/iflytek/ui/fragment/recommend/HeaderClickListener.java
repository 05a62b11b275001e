/*
 * Opens a row's own page by passing the row index and Colres set by bind to
 * actionListener.onColresClick.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * The title (or "更多") of a row of the recommend list: the row's own page.
 */
class HeaderClickListener implements View.OnClickListener {

    private final RecommendTabAdapterV6 adapter;
    private int row;
    private int col;
    private Colres colres;

    HeaderClickListener(RecommendTabAdapterV6 adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int row, int col, Colres colres) {
        this.row = row;
        this.col = col;
        this.colres = colres;
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored until bind has supplied a Colres, and whenever no actionListener is
        // set.
        if (adapter.actionListener != null && colres != null) {
            adapter.actionListener.onColresClick(row, colres);
        }
    }
}
