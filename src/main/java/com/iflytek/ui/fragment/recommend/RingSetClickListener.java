/*
 * Passes the bound ring and the row it now shows to onItemSetRing, together with the row index but
 * not the column.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * "设彩铃" in a ring's menu: the ring becomes the user's colour ring.
 */
class RingSetClickListener extends CellClickListener {

    RingSetClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        adapter.eventListener.onItemSetRing(currentColres(), row, ring);
    }
}
