/*
 * Dialog with the ListDialog_Theme style, no title bar and a transparent window background, which
 * reports back-key presses to subclasses.
 */
package com.iflytek.phoneshow.player.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Window;

import com.iflytek.phoneshow.R;

public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context, R.style.ListDialog_Theme);
		// Must run before any content is set on the dialog, as window feature requests require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onKeyBackDown();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onKeyBackDown() {
	}

}
