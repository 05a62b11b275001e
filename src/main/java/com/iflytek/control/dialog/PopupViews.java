/*
 * Static builders for popup content: callers stack item views and an arrow view into a column,
 * toggle items with select, and call measureHeight to size the popup before showing it.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;

/**
 * 制作页弹窗（音效、淡入淡出）共用的视图：一列内容、选项按钮和指向按钮的小三角
 */
final class PopupViews {

	private PopupViews() {
	}

	static LinearLayout column(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		return column;
	}

	static TextView item(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(13);
		int pad = DensityUtils.dip2px(6f, context);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	static void select(TextView tv, boolean selected) {
		tv.setSelected(selected);
		// Selected items turn orange and the rest white, and the view's selected state is kept in
		// step.
		tv.setTextColor(selected ? 0xFFFF8A00 : Color.WHITE);
	}

	/** 指向 x 处按钮的小三角（一个小方块） */
	static View arrow(Context context, int x) {
		View arrow = new View(context);
		arrow.setBackgroundColor(0xEE333333);
		int size = DensityUtils.dip2px(10f, context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		// Centers the square under x: with x at 100 px and size at 30 px the margin is 85; any x
		// below half the size clamps to 0.
		lp.leftMargin = Math.max(0, x - size / 2);
		arrow.setLayoutParams(lp);
		return arrow;
	}

	static int measureHeight(View view, Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Exact screen width with unspecified height yields the natural height the content needs
		// at full width.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}
