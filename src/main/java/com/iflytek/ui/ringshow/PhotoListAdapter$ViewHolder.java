package com.iflytek.ui.ringshow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

public class PhotoListAdapter$ViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView photoView;

    ImageView removeView;

    final PhotoListAdapter adapter;

    // Moves the highlight from the previously selected holder to this one
    static boolean select(PhotoListAdapter$ViewHolder holder) {
        // setHighlight ignores null, so the first selection works when no holder was selected
        // before.
        setHighlight(holder.adapter.selectedHolder, false);
        setHighlight(holder, true);
        holder.adapter.selectedHolder = holder;
        // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not currently
        // bound to a position.
        holder.adapter.selectedPosition = holder.adapter.selectedHolder.getAdapterPosition();
        return true;
    }

    public PhotoListAdapter$ViewHolder(PhotoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        photoView = (SimpleDraweeView) itemView.findViewById(R.id.photo);
        removeView = (ImageView) itemView.findViewById(R.id.remove);
        photoView.setOnClickListener(new PhotoClickListener(this, adapter));
        removeView.setOnClickListener(new RemovePhotoClickListener(this, adapter));
    }

    /**
     * Highlight means a border in the configured colour. Unhighlighting keeps the width but uses
     * colour 0, which is fully transparent. Views without rounding params are left unchanged.
     */
    public static void setHighlight(PhotoListAdapter$ViewHolder holder, boolean highlight) {
        if (holder == null) {
            return;
        }
        if (highlight) {
            RoundingParams params = holder.photoView.getHierarchy().getRoundingParams();
            if (params != null) {
                params.setBorder(PhotoListAdapter.borderColor, PhotoListAdapter.borderWidth);
                holder.photoView.getHierarchy().setRoundingParams(params);
            }
        } else {
            RoundingParams params = holder.photoView.getHierarchy().getRoundingParams();
            if (params != null) {
                params.setBorder(0, PhotoListAdapter.borderWidth);
                holder.photoView.getHierarchy().setRoundingParams(params);
            }
        }
    }
}
