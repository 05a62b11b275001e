package com.iflytek.crop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holder for one picked photo; clicks on the image and on the remove icon go to listeners that get
 * both this holder and the adapter.
 */
public class PhotoSelectAdapter$ViewHolder extends RecyclerView.ViewHolder {
	SimpleDraweeView photo;
	ImageView removeButton;
	final PhotoSelectAdapter adapter;
	public View progressLayout, progressBar;

	public PhotoSelectAdapter$ViewHolder(PhotoSelectAdapter adapter, View itemView) {
		super((View)itemView);
		this.adapter = adapter;
		this.photo = (SimpleDraweeView)itemView.findViewById(R.id.photo);
		this.removeButton = (ImageView)itemView.findViewById(R.id.remove);
		this.progressLayout = itemView.findViewById(R.id.progressLy);
		this.progressBar = itemView.findViewById(R.id.progressBar);
		this.photo.setOnClickListener(new PhotoClickListener(this, adapter));
		this.removeButton.setOnClickListener(new RemoveClickListener(this, adapter));
	}

	/**
	 * Only has an effect when the drawee hierarchy already has RoundingParams; otherwise the
	 * border is left as it is.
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
					// Colour 0 is fully transparent, so the border vanishes while its width stays,
					// and the image does not shift when selection moves.
					roundingParams.setBorder(0, PhotoSelectAdapter.borderWidth);
					photo.getHierarchy().setRoundingParams(roundingParams);
				}
			}
		}
	}
}
