/*
 * Adapts a list of chosen photos for a RecyclerView, with one thumbnail cell for each photo. A
 * cell shows the photo's own path when it is set; otherwise it shows the album entry's URI with
 * the progress overlay and spinner visible. selectedPath marks one cell, matched against the album
 * path, with a border and a bare progress overlay. While selectedPath is non-blank, every remove
 * button is hidden. Clicks go to PhotoClickListener and RemoveClickListener, which each receive
 * both the holder and this adapter.
 */
package com.iflytek.crop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.callshow.utils.StringUtil;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;

public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final ArrayList<SelectedPhoto> items;
	SelectListener listener;
	/**
	 * Read once when the class loads and shared by every holder when drawing the highlight border.
	 */
	static int borderWidth = ViewHelper.getBorderWidth();
	static int borderColor = ViewHelper.getBorderColor();
	/**
	 * Starts as an empty string so equals in onBindViewHolder can be called on it; blank means no
	 * cell is highlighted and remove buttons are shown.
	 */
	String selectedPath = "";

	public PhotoSelectAdapter(ArrayList<SelectedPhoto> items, SelectListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_photo_item, parent, false);
		return new PhotoSelectAdapter.ViewHolder(this, v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhotoSelectAdapter.ViewHolder holder1 = (PhotoSelectAdapter.ViewHolder)holder;
		SelectedPhoto selectedPhoto = items.get(position);
		if (StringUtil.isNotBlank(selectedPhoto.path)) {
			ImageLoader.display(holder1.photo, selectedPhoto.path, PhotoRowHolder.THUMB_SIZE, PhotoRowHolder.THUMB_SIZE);
			// The comparison uses the album entry's path, not the photo's own path.
			if (selectedPath.equals(selectedPhoto.album.path)) {
				holder1.updateBorder(true);
				holder1.progressLayout.setVisibility(View.VISIBLE);
				holder1.progressBar.setVisibility(View.GONE);
			} else {
				holder1.updateBorder(false);
				holder1.progressLayout.setVisibility(View.GONE);
			}
		} else {
			ImageLoader.display(holder1.photo, selectedPhoto.album.getUri(), PhotoRowHolder.THUMB_SIZE, PhotoRowHolder.THUMB_SIZE);
			holder1.progressLayout.setVisibility(View.VISIBLE);
			holder1.progressBar.setVisibility(View.VISIBLE);
		}

		// Applies to every cell, not just the highlighted one.
		if (StringUtil.isNotBlank(selectedPath)) {
			holder1.removeButton.setVisibility(View.GONE);
		} else {
			holder1.removeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView photo;
		ImageView removeButton;
		final PhotoSelectAdapter adapter;
		public View progressLayout, progressBar;

		public ViewHolder(PhotoSelectAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
			this.photo = (SimpleDraweeView)itemView.findViewById(R.id.photo);
			this.removeButton = (ImageView)itemView.findViewById(R.id.remove);
			this.progressLayout = itemView.findViewById(R.id.progressLy);
			this.progressBar = itemView.findViewById(R.id.progressBar);
			// Listeners are attached once when the holder is created, not on each bind.
			this.photo.setOnClickListener(new PhotoClickListener(this, adapter));
			this.removeButton.setOnClickListener(new RemoveClickListener(this, adapter));
		}

		/**
		 * A border colour of 0 is fully transparent, so it hides the border while keeping the
		 * width; nothing changes if the drawee hierarchy has no rounding params.
		 */
		public final void updateBorder(boolean add) {
			if (this != null) {
				if (add) {
					RoundingParams roundingParams = photo.getHierarchy().getRoundingParams();
					if (roundingParams != null) {
						roundingParams.setBorder(PhotoSelectAdapter.borderColor, PhotoSelectAdapter.borderWidth);
						photo.getHierarchy().setRoundingParams(roundingParams);
					}
				} else {
					RoundingParams roundingParams = photo.getHierarchy().getRoundingParams();
					if (roundingParams != null) {
						roundingParams.setBorder(0, PhotoSelectAdapter.borderWidth);
						photo.getHierarchy().setRoundingParams(roundingParams);
					}
				}
			}
		}
	}
}
