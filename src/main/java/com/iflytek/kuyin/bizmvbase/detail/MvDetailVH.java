/*
 * Holds the detail page's RecyclerView and the header holder that is currently playing. Callers
 * set and read that holder, and it stays null until set.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * MV详情页的一屏：详情列表与其中正在播放的头部
 */
public class MvDetailVH {
    public final RecyclerView mRecyclerView;
    private AbsMvDetailViewHolder mPlayViewHolder;

    public MvDetailVH(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(com.iflytek.kuyin.bizmvbase.R.id.mv_detail_rv);
    }

    public void setPlayViewHolder(AbsMvDetailViewHolder holder) {
        mPlayViewHolder = holder;
    }

    public AbsMvDetailViewHolder getPlayViewHolder() {
        return mPlayViewHolder;
    }
}
