/*
 * The default does nothing, so implementers override it only where picture taps matter to them.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.bean.Colres;

/**
 * A tap on a picture of the ColResPagerAdapter.
 */
public interface ColResCallback {
    default void onClickColres(Colres colres) {
    }
}
