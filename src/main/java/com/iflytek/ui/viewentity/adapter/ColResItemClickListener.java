/*
 * A row tap arrives as onClickColResItem and is forwarded, with its arguments swapped, to
 * onClickColresItem, which does nothing by default.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.bean.Colres;

/**
 * A tap on an album or category of the recommend page's grids. The page implements it in either
 * of two forms.
 */
public interface ColResItemClickListener {
    default void onClickColResItem(int position, Colres item) {
        onClickColresItem(item, position);
    }

    default void onClickColresItem(Colres item, int position) {
    }
}
