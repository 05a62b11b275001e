/*
 * Shows one remote image on a black full-position window, scaled to fit, and closes when the image
 * is tapped.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.utility.ImageLoader;

/**
 * 全屏查看一张网络图片，点一下关闭
 */
public class ImagePreviewDialog extends BaseDialog implements View.OnClickListener {

	public ImagePreviewDialog(Context context, String imageUrl) {
		super(context, POSITION_FULL);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
		ImageView image = new ImageView(context);
		// FIT_CENTER keeps the aspect ratio and fits the whole image inside the view.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(this);
		setContentView(image);
		ImageLoader.loadImage(image, imageUrl);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
