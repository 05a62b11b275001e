/*
 * Holds one rank row's views, looked up once when the holder is created so that binding skips
 * repeated findViewById calls. It also keeps its RankTopRVAdapter for bind code to reach.
 */
package com.iflytek.ui.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * One row of the rank list: the cover, the listen count and the first three works.
 */
class RankTopViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter this holder was created for.
     */
    final RankTopRVAdapter adapter;
    final View baseView;
    final ImageView coverImage;
    final TextView listenCountText;
    final TextView firstWorkText;
    final TextView secondWorkText;
    final TextView thirdWorkText;

    /**
     * The view must contain all five ids. Any missing id leaves its field null, and binding then
     * fails on it.
     */
    RankTopViewHolder(RankTopRVAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        baseView = view;
        coverImage = (ImageView) view.findViewById(R.id.rank_top_cover);
        listenCountText = (TextView) view.findViewById(R.id.rank_top_listen_count);
        firstWorkText = (TextView) view.findViewById(R.id.rank_top_work_1);
        secondWorkText = (TextView) view.findViewById(R.id.rank_top_work_2);
        thirdWorkText = (TextView) view.findViewById(R.id.rank_top_work_3);
    }
}
