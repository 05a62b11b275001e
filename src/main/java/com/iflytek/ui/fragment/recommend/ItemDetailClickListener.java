/*
 * Opens the detail page of the bound ring. The row comes from currentColres, so a recycled cell
 * reports the row it shows now; only the column is passed as an index.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * The play status of the open ring: its detail page.
 */
class ItemDetailClickListener extends CellClickListener {

    ItemDetailClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        adapter.eventListener.onItemDetail(currentColres(), col, ring);
    }
}
