/*
 * Keeps an MV item's root view and its card, looked up once at construction, so the grid can size
 * the card directly.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * One MV of the MV grid (recommend_item_mv_layout): the item and its card, which the grid sizes.
 */
public class MvItemHolder {

    public final View rootView;
    public final View cardView;

    public MvItemHolder(View itemView) {
        rootView = itemView;
        cardView = itemView.findViewById(R.id.mv_item_card);
    }
}
