package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;

public class RecommendHeaderHolder extends RecyclerView.ViewHolder {
    protected RecommendHeaderHolder() {
        super(null);
    }
}
