/*
 * Shows one remote image in a centered dialog that a touch outside cancels; tapping the image
 * closes the dialog and then calls the listener, if one is set.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.utility.ImageLoader;

/**
 * 显示一张推广图片：点图片通知 OnClickPicListener 并关闭
 */
public class PicDialog extends BaseDialog implements View.OnClickListener {

	private OnClickPicListener listener;

	public PicDialog(Context context, String imageUrl) {
		super(context, POSITION_CENTER);
		// Transparent window background so only the image is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(this);
		setContentView(image);
		setCanceledOnTouchOutside(true);
		ImageLoader.loadImage(image, imageUrl);
	}

	public void setOnClickPicListener(OnClickPicListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the listener runs, so the dialog is gone whatever the listener does.
		dismiss();
		if (listener != null) {
			listener.onClickPic();
		}
	}
}
