/*
 * Holds the state of an activity description popup and closes it on clicks. A subclass or page
 * fills popupWindow, descView and spaceView, ActDescDelayedTask later sets ready, and from then on
 * onClick dismisses the popup for taps on spaceView only.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 铃声秀活动的完整描述浮窗：页面建好 popupWindow（描述 descView、下方空白 spaceView）后显示；
 * 点空白处关闭。刚显示的半秒内（ActDescDelayedTask 之前）不响应，免得打开它的那次点击把它关掉。
 */
public class ActDescDialog implements View.OnClickListener {

	public final Context context;
	public final String name;
	public final String desc;
	/** 浮窗高度（像素），0 以下时自适应 */
	public final int height;
	/** 统计用的页面位置 */
	public final String loc;
	public PopupWindow popupWindow;
	public TextView descView;
	public View spaceView;
	/** 可以响应点击（显示半秒后） */
	boolean ready;

	public ActDescDialog(Context context, String name, String desc, int height, String loc) {
		this.context = context;
		this.name = name;
		// desc is never null after construction, so it can be handed straight to text parsing.
		this.desc = desc != null ? desc : "";
		this.height = height;
		this.loc = loc;
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Does nothing while popupWindow is unset or already hidden, so links and clicks may call it
	 * at any time.
	 */
	public void dismiss() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (ready && v == spaceView) {
			dismiss();
		}
	}
}
