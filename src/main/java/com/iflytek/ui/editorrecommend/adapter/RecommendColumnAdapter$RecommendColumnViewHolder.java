package com.iflytek.ui.editorrecommend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

public class RecommendColumnAdapter$RecommendColumnViewHolder extends RecyclerView.ViewHolder {
    final RecommendColumnAdapter adapter;
    public View albumInfoLayout;
    public View divider;
    public TextView desc;
    public View more;
    public SimpleDraweeView pic;
    public ImageView playVideo;
    public View singleRingLayout;
    public TextView title;

    public RecommendColumnAdapter$RecommendColumnViewHolder(RecommendColumnAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.singleRingLayout = view.findViewById(R.id.album_singlering_layout);
        this.pic = (SimpleDraweeView)view.findViewById(R.id.pic);
        this.playVideo = (ImageView)view.findViewById(R.id.play_video);
        this.albumInfoLayout = view.findViewById(R.id.album_info_layout);
        this.title = (TextView)view.findViewById(R.id.title);
        this.desc = (TextView)view.findViewById(R.id.desc);
        this.more = view.findViewById(R.id.more);
        this.divider = view.findViewById(R.id.divider);
        // singleRingLayout takes the adapter's itemHeight. Editing the params of the freshly
        // inflated view applies at first layout, so itemHeight must be set before holders are
        // created.
        ViewGroup.LayoutParams params = this.singleRingLayout.getLayoutParams();
        if(params.height != adapter.itemHeight) {
            params.height = adapter.itemHeight;
        }

    }
}
