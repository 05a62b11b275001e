package com.iflytek.ui.fragment.minetab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holds the four count cells of the header row. Each cell has a count text, a "new" badge and a
 * clickable layout.
 */
public class MineTabAdapter$MineTabBusinessViewHolder extends RecyclerView.ViewHolder{

    public TextView showCount;
    public TextView makeCount;
    public TextView myLoveRingCount;
    public TextView myDownloadCount;

    public View showLayout;
    public View makeLayout;
    public View myLoveRingLayout;
    public View myDownloadLayout;

    public View showNew;
    public View makeNew;
    public View loveNew;
    public View downloadNew;
    final MineTabAdapter adapter;
    /**
     * Looks up the views in rootView by id. A missing id leaves that field null, and
     * onBindViewHolder would then throw.
     */
    public MineTabAdapter$MineTabBusinessViewHolder(MineTabAdapter adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        showCount = (TextView) rootView.findViewById(R.id.show_count);
        makeCount = (TextView) rootView.findViewById(R.id.make_count);
        myLoveRingCount = (TextView) rootView.findViewById(R.id.mylove_ring_count);
        myDownloadCount = (TextView) rootView.findViewById(R.id.mydownload_count);

        makeNew = rootView.findViewById(R.id.make_new);
        loveNew = rootView.findViewById(R.id.love_new);
        downloadNew = rootView.findViewById(R.id.download_new);
        showNew = rootView.findViewById(R.id.show_new);

        showLayout = rootView.findViewById(R.id.show_layout);
        makeLayout = rootView.findViewById(R.id.make_layout);
        myLoveRingLayout = rootView.findViewById(R.id.mylove_ring_layout);
        myDownloadLayout = rootView.findViewById(R.id.mydownload_layout);
    }
}
