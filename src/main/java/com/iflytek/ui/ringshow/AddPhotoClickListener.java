/*
 * Handles a tap on the trailing "add" cell of PhotoListAdapter by asking the adapter's listener
 * for another photo. The request is made only while the list is below the adapter's maximum.
 */
package com.iflytek.ui.ringshow;

import android.view.View;

/**
 * 点击列表末尾的添加项。
 */
final class AddPhotoClickListener implements View.OnClickListener {

    private final PhotoListAdapter.AddViewHolder holder;
    private final PhotoListAdapter adapter;

    AddPhotoClickListener(PhotoListAdapter.AddViewHolder holder, PhotoListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // With maxPhotos at, say, 9, eight paths still allow an add and nine ignore the tap; a
        // null listener ignores it too.
        if (adapter.listener != null && adapter.photoPaths.size() < PhotoListAdapter.maxPhotos) {
            adapter.listener.onAddPhoto();
        }
    }
}
