/*
 * Handles a tap on one pager picture. It reads the pager's mListener at click time, so a listener
 * set after the view was built is still used; while it is null, the tap does nothing.
 */
package com.iflytek.ui.viewentity.adapter;

import android.view.View;

import com.iflytek.http.bean.Colres;

/**
 * Click on one picture of a ColResPagerAdapter; the pager points it at the picture shown.
 */
class ColResClickListener implements View.OnClickListener {
    final ColResPagerAdapter adapter;
    Colres colres;

    ColResClickListener(ColResPagerAdapter adapter, Colres colres) {
        this.adapter = adapter;
        this.colres = colres;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mListener != null) {
            adapter.mListener.onClickColres(colres);
        }
    }
}
