/*
 * Plays or stops the bound ring through onItemPlay, without the onItemSelected call that a tap on
 * the whole row makes first.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * The play button of a ring: plays or stops it.
 */
class PlayClickListener extends CellClickListener {

    PlayClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        adapter.eventListener.onItemPlay(currentColres(), row, col, ring);
    }
}
