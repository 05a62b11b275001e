/*
 * Forwards the taps and touches on an ad row's picture to adapter.actionListener, but only when
 * that listener also implements AdTrackListener; otherwise both kinds of event are ignored.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * The picture of an ad row: its touches and taps go to the ad's reports.
 */
class ColTouchListener implements View.OnClickListener, View.OnTouchListener {

    private final RecommendTabAdapterV6 adapter;
    private int row;
    private int col;
    private Colres colres;

    ColTouchListener(RecommendTabAdapterV6 adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int row, int col, Colres colres) {
        this.row = row;
        this.col = col;
        this.colres = colres;
    }

    @Override
    public void onClick(View v) {
        // The instanceof test also covers a null listener, since null is never an instance of any
        // type.
        if (adapter.actionListener instanceof AdTrackListener) {
            ((AdTrackListener) adapter.actionListener).onAdViewAttached(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.actionListener instanceof AdTrackListener) {
            ((AdTrackListener) adapter.actionListener).onAdTouch(event);
        }
        // Returning false leaves the touch unconsumed, so a tap still reaches onClick and is
        // reported there as well.
        return false;
    }
}
