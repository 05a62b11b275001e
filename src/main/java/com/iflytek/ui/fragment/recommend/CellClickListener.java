/*
 * Base class for taps on one ring cell. It holds the adapter, the row's Colres, and the current
 * row, column and ring; bind resets the last three when a recycled cell is shown again. onClick
 * calls the subclass's onCellClick only when the adapter has an eventListener and a ring is bound,
 * so subclasses can call eventListener without checking it for null.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * A tap on one ring of a ring row of the recommend list: the row (colres, its position) and the
 * ring (its column) it stands for. A recycled cell is bound again to its new ring.
 */
abstract class CellClickListener implements View.OnClickListener {

    final RecommendTabAdapterV6 adapter;
    final Colres colres;
    int row;
    int col;
    RingResItem ring;

    CellClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        this.adapter = adapter;
        this.colres = colres;
        bind(row, col, ring);
    }

    final void bind(int row, int col, RingResItem ring) {
        this.row = row;
        this.col = col;
        this.ring = ring;
    }

    /** The row as it is now: a recycled cell may show another row than the one it was made for. */
    final Colres currentColres() {
        // Falls back to the Colres given at construction when the list is null or row is out of
        // range, for example row 5 in a list of 3.
        if (adapter.colresList != null && row >= 0 && row < adapter.colresList.size()) {
            return adapter.colresList.get(row);
        }
        return colres;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.eventListener != null && ring != null) {
            onCellClick(v);
        }
    }

    abstract void onCellClick(View v);
}
