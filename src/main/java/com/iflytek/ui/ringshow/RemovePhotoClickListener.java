/*
 * Photo delete click: removes the photo at the holder's current position and keeps the selection
 * index in step, then notifies the adapter and listener.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

/**
 * 删除配图：从列表中移除该照片，选中项移到前一张。
 */
final class RemovePhotoClickListener implements View.OnClickListener {

    private final PhotoListAdapter.ViewHolder holder;
    private final PhotoListAdapter adapter;

    RemovePhotoClickListener(PhotoListAdapter.ViewHolder holder, PhotoListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A stale holder (negative position) or an out-of-range one is ignored.
        if (position < 0 || position >= adapter.photoPaths.size()) {
            return;
        }
        adapter.photoPaths.remove(position);
        // A removed selected holder must not stay referenced as selected.
        if (adapter.selectedHolder == holder) {
            adapter.selectedHolder = null;
        }
        // With photos a, b and c selected at 2, removing 1 or 2 moves the selection to 1. Removing
        // 0 while 0 is selected keeps it at 0.
        if (adapter.selectedPosition >= position && adapter.selectedPosition > 0) {
            adapter.selectedPosition--;
        }
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onPhotoRemove(position);
        }
    }
}
