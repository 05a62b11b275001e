/*
 * Adds an 80 dp square, initially invisible TextView, white text on translucent black, straight to
 * the window manager. The added flag tracks whether that worked, so remove() takes the view out at
 * most once.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;

/**
 * 通讯录索引用的浮层文字：一个加在窗口中央、开始时隐藏的大字 TextView（textView），
 * 显示当前字母；remove() 把它从窗口拿掉。
 */
public class OverlayTextView {

	public final TextView textView;
	private final WindowManager windowManager;
	private boolean added;

	public OverlayTextView(Context context) {
		textView = new TextView(context);
		int size = DensityUtils.dip2px(80f, context);
		// No unit is given, so 40 is in sp.
		textView.setTextSize(40);
		textView.setTextColor(0xFFFFFFFF);
		textView.setBackgroundColor(0xAA000000);
		textView.setGravity(Gravity.CENTER);
		textView.setVisibility(View.INVISIBLE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Not touchable and not focusable, so touches and keys go to the page beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		try {
			windowManager.addView(textView, lp);
			added = true;
		} catch (RuntimeException e) {
			added = false;
		}
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setVisibility(int visibility) {
		textView.setVisibility(visibility);
	}

	/** 从窗口拿掉（页面销毁时） */
	public void remove() {
		if (added) {
			// Cleared before removeView, so a second call does nothing even if the removal throws.
			added = false;
			try {
				windowManager.removeView(textView);
			} catch (RuntimeException e) {
				// 窗口已经不在
			}
		}
	}
}
