package com.iflytek.ui.fragment.minetab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holder for the label row. It is only created, because onBindViewHolder never binds it.
 */
public class MineTabAdapter$MineTabLabelViewHolder extends RecyclerView.ViewHolder {
    public TextView labelText;
	final MineTabAdapter adapter;
    /**
     * labelText stays null if the layout has no label_tv.
     */
    public MineTabAdapter$MineTabLabelViewHolder(MineTabAdapter adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        labelText = (TextView)rootView.findViewById(R.id.label_tv);
    }
}
