package com.iflytek.ui.fragment.minetab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holder for the play rows. Click listeners are cached in the tags of curColorringLayout,
 * setColorringText, playColorringButton and curColoringName, so those tags are reserved.
 */
public class MineTabAdapter$MineTabPlayViewHolder extends RecyclerView.ViewHolder{
    public View curColorringLayout;
    public TextView setColorringText;
    public PlayButton playColorringButton;
    public TextView curCaller;
    public AlwaysMarqueeTextView curColoringName;
    public ImageView colorringIcon;
    public View dividerView;
    final MineTabAdapter adapter;
    /**
     * The cast of cur_coloring_name to AlwaysMarqueeTextView must match the layout, otherwise
     * ClassCastException is thrown here.
     */
    public MineTabAdapter$MineTabPlayViewHolder(MineTabAdapter adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        dividerView = rootView.findViewById(R.id.list_divider);
        curColorringLayout = rootView.findViewById(R.id.cur_colorring_layout);
        setColorringText = (TextView)rootView.findViewById(R.id.set_colorring);
        playColorringButton = (PlayButton)rootView.findViewById(R.id.play_colorring);
        colorringIcon = (ImageView)rootView.findViewById(R.id.icon_colorring);
        curCaller = (TextView)rootView.findViewById(R.id.cur_caller);
        curColoringName = (AlwaysMarqueeTextView)rootView.findViewById(R.id.cur_coloring_name);
    }
}
