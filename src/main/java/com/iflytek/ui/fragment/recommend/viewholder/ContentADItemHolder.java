/*
 * Holds the root view of an ad row in a RecyclerView, plus two int slots, adPosition and adSource,
 * that stay -1 until a caller sets them.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 广告item的holder
 */
public class ContentADItemHolder extends RecyclerView.ViewHolder {
    public int adPosition = -1;
    public int adSource = -1;

    /**
     * constructor
     *
     * @param itemView root
     */
    public ContentADItemHolder(View itemView) {
        super(itemView);
    }
}
