/*
 * Wraps a supplied item view in a view holder and adds no fields or behaviour.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdmobNativeExpressViewHolder extends RecyclerView.ViewHolder {

    public AdmobNativeExpressViewHolder(View itemView) {
        super(itemView);
    }
}
