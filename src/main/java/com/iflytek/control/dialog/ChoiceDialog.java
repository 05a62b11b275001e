/*
 * Builds, in code, a bottom sheet of option rows plus a separated cancel row, and reports the
 * tapped row's index together with the caller's item object. Gravity.BOTTOM makes BaseDialog
 * stretch the sheet full width at the bottom. Each option row carries its index as a tag, which
 * onClick reads back after dismissing.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ui.ActivityStack;
import com.iflytek.utility.DensityUtils;

/**
 * 从底部弹出的选项对话框：每个选项一行，最下面是取消。显示在当前最上层的页面上。
 */
public class ChoiceDialog extends BaseDialog implements View.OnClickListener {

	private final ChoiceListener listener;
	private final Object item;
	private final TextView cancelView;

	public ChoiceDialog(Context context, String[] items, String cancel, ChoiceListener listener, Object item) {
		super(context, Gravity.BOTTOM);
		this.listener = listener;
		this.item = item;
		// Transparent window background, so only the grey column and the white rows show.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFF2F2F2);
		// A null items array yields just the cancel row.
		for (int i = 0; items != null && i < items.length; i++) {
			TextView tv = row(context, items[i]);
			tv.setTag(i);
			tv.setOnClickListener(this);
			layout.addView(tv);
		}
		cancelView = row(context, cancel);
		((LinearLayout.LayoutParams) cancelView.getLayoutParams()).topMargin = DensityUtils.dip2px(6f, context);
		cancelView.setOnClickListener(this);
		layout.addView(cancelView);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
	}

	static TextView row(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(0xFF333333);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(0xFFFFFFFF);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(48f, context));
		// The one-pixel bottom margin lets the grey layout background show through as a divider
		// between rows.
		lp.bottomMargin = 1;
		tv.setLayoutParams(lp);
		return tv;
	}

	/**
	 * 在最上层的页面上显示选项；没有页面时不显示
	 * @param item 点选时交回给 listener 的对象
	 */
	public static ChoiceDialog show(String[] items, String cancel, ChoiceListener listener, Object item) {
		// Returns null without showing when the activity stack is empty.
		Activity activity = topActivity();
		if (activity == null) {
			return null;
		}
		ChoiceDialog dialog = new ChoiceDialog(activity, items, cancel, listener, item);
		dialog.show();
		return dialog;
	}

	static Activity topActivity() {
		ActivityStack stack = ActivityStack.getInstance();
		return stack.activities.isEmpty() ? null : stack.activities.peek();
	}

	@Override
	public void onClick(View v) {
		// Cancel carries no tag, so it must be handled before the tag is unboxed below. It calls
		// cancel rather than dismiss, so any cancel listener fires.
		if (v == cancelView) {
			cancel();
			return;
		}
		dismiss();
		if (listener != null) {
			// Example: with items {"A","B"}, tapping the second row passes position 1 and the
			// object given at construction.
			listener.onClickItem(v, (Integer) v.getTag(), item);
		}
	}
}
