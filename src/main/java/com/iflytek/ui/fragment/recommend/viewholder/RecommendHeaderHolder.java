/*
 * Wraps a supplied item view in a view holder with a protected constructor and adds no fields.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecommendHeaderHolder extends RecyclerView.ViewHolder {
    protected RecommendHeaderHolder(View itemView) {
        super(itemView);
    }
}
