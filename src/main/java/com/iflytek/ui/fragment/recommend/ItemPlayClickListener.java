/*
 * Handles a tap on a ring's row by reporting the ring as selected and then as played, both times
 * with the row as it is now.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * A tap on a ring's row: the ring plays (or stops) and its menu opens.
 */
class ItemPlayClickListener extends CellClickListener {

    ItemPlayClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        // onItemSelected always runs before onItemPlay for the same tap; keep that order when
        // changing this method.
        adapter.eventListener.onItemSelected(currentColres(), row, col, ring);
        adapter.eventListener.onItemPlay(currentColres(), row, col, ring);
    }
}
