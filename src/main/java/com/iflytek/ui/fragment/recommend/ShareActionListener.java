/*
 * Opens sharing of the bound ring through onItemShare, with the row the cell shows now; neither
 * the row index nor the column is passed.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * "分享" in a ring's menu.
 */
class ShareActionListener extends CellClickListener {

    ShareActionListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        adapter.eventListener.onItemShare(currentColres(), ring);
    }
}
