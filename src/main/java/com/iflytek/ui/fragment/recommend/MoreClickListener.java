/*
 * Asks actionListener.onRecmColresChange for another set of the row's contents when "换一批" is
 * tapped.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.fragment.recommend.viewholder.ColItemViewHolder;

/**
 * "换一批" on the row of rings recommended to the user: another set.
 */
class MoreClickListener implements View.OnClickListener {

    private final RecommendTabAdapterV6 adapter;
    /**
     * holder, colres and position are filled in from outside. Only colres is read here, and while
     * it is null a tap does nothing.
     */
    ColItemViewHolder holder;
    Colres colres;
    int position;

    MoreClickListener(RecommendTabAdapterV6 adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null && colres != null) {
            adapter.actionListener.onRecmColresChange(colres);
        }
    }
}
