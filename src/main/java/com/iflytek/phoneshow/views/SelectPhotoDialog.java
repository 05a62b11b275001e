/*
 * Bottom-anchored, screen-wide dialog offering camera, album, multiple photos or cancel. Each
 * photo choice is reported through an AdapterView.OnItemClickListener with null parent and view,
 * and the choice index as both position and id. The dialog then dismisses itself.
 */
package com.iflytek.phoneshow.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.ScreenAdapter;

public class SelectPhotoDialog extends Dialog  implements View.OnClickListener {
	private TextView photographBtn,photoAlbumBtn,photoMultiBtn,cancelBtn;
	private AdapterView.OnItemClickListener itemClickListener;

	public SelectPhotoDialog(Context context, AdapterView.OnItemClickListener itemClickListener) {
		super(context, R.style.DialogPopwindowStyle);
		setContentView(R.layout.phoneshow_select_photo_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width comes from ScreenAdapter so the sheet spans the screen. The gravity pins it to
		// the bottom, matching the from-bottom window animation set below.
		lp.width = ScreenAdapter.getInstance(context).getWidth();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.AnimationStyleDialogPopwindow_frombottom);
		setCanceledOnTouchOutside(true);
		photographBtn = (TextView) findViewById(R.id.photographBtn);
		photoAlbumBtn = (TextView) findViewById(R.id.photoAlbumBtn);
		photoMultiBtn = (TextView) findViewById(R.id.photoMultiBtn);
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		photographBtn.setOnClickListener(this);
		photoAlbumBtn.setOnClickListener(this);
		photoMultiBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		this.itemClickListener = itemClickListener;

	}

	@Override
	public void onClick(View view) {
		// position/id: 0 = camera, 1 = album, 2 = multiple photos
		if(view == photographBtn){
			itemClickListener.onItemClick(null, null, 0, 0L);
		}else if(view == photoAlbumBtn){
			itemClickListener.onItemClick(null, null, 1, 1L);
		}else if(view == photoMultiBtn){
			itemClickListener.onItemClick(null, null, 2, 2L);
		}
		// Every button reaches this line, so cancel just closes the dialog without any callback.
		dismiss();
	}
	

}
