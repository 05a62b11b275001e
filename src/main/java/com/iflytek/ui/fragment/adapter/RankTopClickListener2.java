/*
 * Click handler for one RankTopRVAdapter row. A view holder can keep a single instance and call
 * update on each bind instead of allocating a new one. It passes the last bound position and rank
 * to the adapter's listener.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;

import com.iflytek.http.protocol.rank.RankTop;

/**
 * The click of one rank row; rebound to the row's rank on every bind.
 */
class RankTopClickListener2 implements View.OnClickListener {

    private final RankTopRVAdapter adapter;
    private int position;
    private RankTop top;

    RankTopClickListener2(RankTopRVAdapter adapter, int position, RankTop top) {
        this.adapter = adapter;
        this.position = position;
        this.top = top;
    }

    /**
     * Must be called on every bind, or a recycled row reports the rank it showed before.
     */
    void update(int position, RankTop top) {
        this.position = position;
        this.top = top;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after binding still receives taps. While it
        // is null, taps do nothing.
        if (adapter.listener != null) {
            adapter.listener.onClickRankTop(position, top);
        }
    }
}
