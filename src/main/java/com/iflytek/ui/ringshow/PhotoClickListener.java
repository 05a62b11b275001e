/*
 * Photo click: marks the holder as selected through the static ViewHolder.select, then tells the
 * listener.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

/**
 * 点击配图：选中该照片并通知监听者。
 */
final class PhotoClickListener implements View.OnClickListener {

    private final PhotoListAdapter.ViewHolder holder;
    private final PhotoListAdapter adapter;

    PhotoClickListener(PhotoListAdapter.ViewHolder holder, PhotoListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PhotoListAdapter.ViewHolder.select(holder);
        if (adapter.listener != null) {
            // The position is read from the holder at click time, so it reflects where the row is
            // now.
            adapter.listener.onPhotoClick(holder.getAdapterPosition());
        }
    }
}
