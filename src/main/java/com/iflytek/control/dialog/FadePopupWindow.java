/*
 * Builds a popup with a fade-in row and a fade-out row of three buttons each, above an arrow, and
 * keeps one highlighted choice per row. Index i of each button array matches index i of its type
 * table, so a tap becomes a type code by position. As with the equaliser popup, the host reads
 * popupHeight, calls initPopupWindow, then shows popupWindow; taps here do not close it.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;

/**
 * 淡入淡出选择弹窗：一行淡入（不淡入、3 秒、5 秒，类型 0、1、2），一行淡出（不淡出、3 秒、5 秒，
 * 类型 0、3、4）；点一项交给 FadeSelectListener 并高亮。弹窗下方的小三角指向 x 处的按钮。
 */
public class FadePopupWindow implements View.OnClickListener {

	/**
	 * Type codes by button index. Both rows share 0 for none, and the other codes differ, so
	 * fade-in and fade-out choices can be told apart.
	 */
	private static final int[] FADE_IN_TYPES = {0, 1, 2};
	private static final String[] FADE_IN_NAMES = {"不淡入", "淡入3秒", "淡入5秒"};
	private static final int[] FADE_OUT_TYPES = {0, 3, 4};
	private static final String[] FADE_OUT_NAMES = {"不淡出", "淡出3秒", "淡出5秒"};

	public PopupWindow popupWindow;
	/** 弹窗高度（像素），宿主据此决定显示位置 */
	public int popupHeight;

	private final FadeSelectListener listener;
	private final PopupWindow.OnDismissListener dismissListener;
	private final LinearLayout contentView;
	/**
	 * Filled by row() in the constructor: three slots matching the three names in each table.
	 */
	private final TextView[] fadeInViews = new TextView[3];
	private final TextView[] fadeOutViews = new TextView[3];
	private int fadeInType;
	private int fadeOutType;

	public FadePopupWindow(Activity activity, int fadeInType, int fadeOutType, int x,
			FadeSelectListener listener, PopupWindow.OnDismissListener dismissListener) {
		this.listener = listener;
		this.dismissListener = dismissListener;
		contentView = PopupViews.column(activity);
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(0xEE333333);
		int pad = DensityUtils.dip2px(8f, activity);
		box.setPadding(pad, pad, pad, pad);
		box.addView(row(activity, FADE_IN_NAMES, fadeInViews));
		box.addView(row(activity, FADE_OUT_NAMES, fadeOutViews));
		contentView.addView(box);
		contentView.addView(PopupViews.arrow(activity, x));
		setFadeTypes(fadeInType, fadeOutType);
		popupHeight = PopupViews.measureHeight(contentView, activity);
	}

	/**
	 * Builds one equal-width row and stores each created button into views at the same index as
	 * its name.
	 */
	private LinearLayout row(Activity activity, String[] names, TextView[] views) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < names.length; i++) {
			views[i] = PopupViews.item(activity, names[i]);
			views[i].setOnClickListener(this);
			row.addView(views[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		return row;
	}

	public void initPopupWindow() {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(dismissListener);
	}

	/**
	 * Highlights the button whose type equals each code. A code not in the tables leaves that row
	 * with nothing highlighted; for example, fade-in 5 matches none of 0, 1 and 2.
	 */
	public void setFadeTypes(int fadeInType, int fadeOutType) {
		this.fadeInType = fadeInType;
		this.fadeOutType = fadeOutType;
		for (int i = 0; i < 3; i++) {
			PopupViews.select(fadeInViews[i], FADE_IN_TYPES[i] == fadeInType);
			PopupViews.select(fadeOutViews[i], FADE_OUT_TYPES[i] == fadeOutType);
		}
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// A view is either a fade-in or a fade-out button, so at most one branch runs across the
		// whole loop.
		for (int i = 0; i < 3; i++) {
			if (v == fadeInViews[i]) {
				// Tapping the second fade-in button sets type 1, keeps the current fade-out type
				// and reports 1; the popup stays open.
				setFadeTypes(FADE_IN_TYPES[i], fadeOutType);
				if (listener != null) {
					listener.onFadeInSelect(FADE_IN_TYPES[i]);
				}
			} else if (v == fadeOutViews[i]) {
				setFadeTypes(fadeInType, FADE_OUT_TYPES[i]);
				if (listener != null) {
					listener.onFadeOutSelect(FADE_OUT_TYPES[i]);
				}
			}
		}
	}
}
