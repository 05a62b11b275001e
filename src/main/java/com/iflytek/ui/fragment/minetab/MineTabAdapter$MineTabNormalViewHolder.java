package com.iflytek.ui.fragment.minetab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holder for the normal module rows. avoidDisturbStatus and callShowMakeNew are looked up here but
 * are not set during binding.
 */
public class MineTabAdapter$MineTabNormalViewHolder extends RecyclerView.ViewHolder{
    public ImageView callShowIcon;
    public TextView callShowTitle;
    public TextView avoidDisturbStatus;
    public View callShowLayout;
    public TextView subTitle;
    public View callShowMakeNew;
    final MineTabAdapter adapter;
    /**
     * callShowLayout carries the cached click listener in its tag, so that tag is reserved.
     */
    public MineTabAdapter$MineTabNormalViewHolder(MineTabAdapter adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        callShowLayout = rootView.findViewById(R.id.callshow_layout);
        callShowIcon = (ImageView)rootView.findViewById(R.id.icon_callshow);
        callShowTitle = (TextView)rootView.findViewById(R.id.callshow_title);
        subTitle = (TextView) rootView.findViewById(R.id.sub_title_tv);
        avoidDisturbStatus = (TextView) rootView.findViewById(R.id.avoid_disturb_status);
        callShowMakeNew = rootView.findViewById(R.id.call_show_make_new);
    }
}
