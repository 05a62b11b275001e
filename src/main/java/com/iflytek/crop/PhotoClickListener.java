package com.iflytek.crop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on a picked photo's image.
 */
public class PhotoClickListener implements View.OnClickListener {
    final PhotoSelectAdapter.ViewHolder holder;
    final PhotoSelectAdapter adapter;

    public PhotoClickListener(PhotoSelectAdapter.ViewHolder holder, PhotoSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
            adapter.listener.onPhotoClick(position);
        }
    }
}
