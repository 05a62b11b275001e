/*
 * Modal dialog that uses the progress-dialog layout, set to the width ScreenAdapter reports and
 * centered. Touching outside it does not cancel it. setMessage changes the text of the layout's
 * msg view, which the constructor looks up once.
 */
package com.iflytek.phoneshow.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.ScreenAdapter;

public class MyProgressDialog extends Dialog {

	private TextView msg;
	
	public MyProgressDialog(Context context) {
		super(context, R.style.DialogPopwindowStyle);
		setContentView(R.layout.phoneshow_my_progress_dialog);
		
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = ScreenAdapter.getInstance(context).getWidth();
		lp.gravity = Gravity.CENTER;
		win.setAttributes(lp);
		
		msg = (TextView) findViewById(R.id.msg);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		msg.setText(message);
	}
}
