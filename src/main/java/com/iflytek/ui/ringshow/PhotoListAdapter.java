/*
 * Lists picked photo paths as thumbnails followed by one add cell, which disappears once maxPhotos
 * paths are held. Holders wire their own click listeners and keep a reference back to the adapter,
 * through which select moves a border highlight and updates selectedPosition and selectedHolder.
 * onBindViewHolder re-applies the highlight, so a recycled holder shows the right state.
 */
package com.iflytek.ui.ringshow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.config.FeatureConfig;
import com.iflytek.crop.PhotoRowHolder;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter shares it; the constructor raises it to 10 in extended mode, and
     * nothing here lowers it again.
     */
    public static int maxPhotos = 5;//照片最大张数 默认为5

    /**
     * Adapter position of the highlighted photo; it starts at the first photo.
     */
    public int selectedPosition = 0;

    public final ArrayList<String> photoPaths;

    PhotoActionListener listener;

    /**
     * The last holder that was highlighted, kept so the next selection can clear its border; it
     * may be null.
     */
    ViewHolder selectedHolder;

    /**
     * Read once, when the class loads.
     */
    static int borderWidth = ViewHelper.getBorderWidth();

    static int borderColor = ViewHelper.getBorderColor();

    public PhotoListAdapter(ArrayList<String> photoPaths, PhotoActionListener listener) {
        if (FeatureConfig.isExtendedMode()) {
            maxPhotos = 10;
        }
        // Copies the given paths into a list owned by the adapter, with initial capacity
        // maxPhotos.
        this.photoPaths = new ArrayList<String>(maxPhotos);
        this.photoPaths.addAll(photoPaths);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringshow_photo_item, parent, false);
            holder = new ViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringshow_photo_item_add, parent, false);
            holder = new AddViewHolder(this, view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            return -1;
        }
        // Type 0 is a photo cell and 1 is the add cell. With maxPhotos 5 and three paths,
        // positions 0 to 2 are photos and position 3 is the add cell; with five paths every
        // position is a photo.
        boolean isFull = photoPaths.size() == maxPhotos;
        if (isFull || photoPaths.size() > position) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Add cells have nothing to bind.
        if (getItemViewType(position) == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ImageLoader.display(viewHolder.photoView, photoPaths.get(position), PhotoRowHolder.THUMB_SIZE, PhotoRowHolder.THUMB_SIZE);

            // Records the holder bound at selectedPosition so select can clear it later.
            if (position == selectedPosition) {
                ViewHolder.setHighlight(viewHolder, true);
                selectedHolder = viewHolder;
            } else {
                ViewHolder.setHighlight(viewHolder, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = photoPaths.size();
        // One extra slot for the add cell unless the list is full: three paths give 4 items, and
        // five paths with maxPhotos 5 give 5.
        itemCount = itemCount == maxPhotos ? maxPhotos : itemCount + 1;
        return itemCount;
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView addPhotoView;

        final PhotoListAdapter adapter;

        public AddViewHolder(PhotoListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            addPhotoView = (ImageView) itemView.findViewById(R.id.add_photo);
            addPhotoView.setOnClickListener(new AddPhotoClickListener(this, adapter));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView photoView;

        ImageView removeView;

        final PhotoListAdapter adapter;

        // Moves the highlight from the previously selected holder to this one
        static boolean select(ViewHolder holder) {
            // setHighlight ignores a null previous holder, so the first selection works.
            // selectedPosition is read back from the holder's current adapter position, which is
            // -1 if the holder is no longer bound. The method always returns true.
            setHighlight(holder.adapter.selectedHolder, false);
            setHighlight(holder, true);
            holder.adapter.selectedHolder = holder;
            holder.adapter.selectedPosition = holder.adapter.selectedHolder.getAdapterPosition();
            return true;
        }

        public ViewHolder(PhotoListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            removeView = (ImageView) itemView.findViewById(R.id.remove);
            photoView.setOnClickListener(new PhotoClickListener(this, adapter));
            removeView.setOnClickListener(new RemovePhotoClickListener(this, adapter));
        }

        public static void setHighlight(ViewHolder holder, boolean highlight) {
            if (holder == null) {
                return;
            }
            // Only the border colour changes: the width stays the same, and colour 0 makes the
            // border transparent. Nothing happens when the image hierarchy has no rounding params.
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
}
