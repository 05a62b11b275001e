package com.iflytek.ui.ringshow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holder for the trailing add item. Taps on its button go to AddPhotoClickListener with this
 * holder and the adapter.
 */
public class PhotoListAdapter$AddViewHolder extends RecyclerView.ViewHolder {

    ImageView addPhotoView;

    final PhotoListAdapter adapter;

    public PhotoListAdapter$AddViewHolder(PhotoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        addPhotoView = (ImageView) itemView.findViewById(R.id.add_photo);
        addPhotoView.setOnClickListener(new AddPhotoClickListener(this, adapter));
    }
}
