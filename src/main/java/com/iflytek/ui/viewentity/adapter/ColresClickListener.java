/*
 * Callback that receives the Colres whose row was tapped in a ColresAdapter.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.bean.Colres;

/**
 * A tap on an item of a ColresAdapter.
 */
public interface ColresClickListener {
    void onColresClick(Colres item);
}
