/*
 * Builds a popup of sound-effect buttons in one dark row above an arrow, highlights the selected
 * effect, and reports a tapped effect before closing. The constructor builds and measures the
 * content so the host can read popupHeight for positioning. initPopupWindow must then be called
 * before the host shows popupWindow, since isShowing and dismiss treat an unset window as hidden.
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

import com.iflytek.http.protocol.revbs.RevbItem;
import com.iflytek.utility.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音效选择弹窗：每种音效一个按钮，选中的高亮；点一种交给 EqualizerSelectListener 后关闭。
 * 弹窗下方的小三角指向 x（窗口坐标）处的按钮。
 */
public class EqualizerPopupWindow implements View.OnClickListener {

	public PopupWindow popupWindow;
	/** 弹窗高度（像素），宿主据此决定显示位置 */
	public int popupHeight;

	private final EqualizerSelectListener listener;
	private final PopupWindow.OnDismissListener dismissListener;
	private final LinearLayout contentView;
	private final List<TextView> itemViews = new ArrayList<TextView>();
	private final List<RevbItem> items;
	private RevbItem selected;

	public EqualizerPopupWindow(Activity activity, List<RevbItem> items, RevbItem selected, int x,
			EqualizerSelectListener listener, PopupWindow.OnDismissListener dismissListener) {
		// A null list becomes empty, giving a popup with only the arrow.
		this.items = items != null ? items : new ArrayList<RevbItem>();
		this.selected = selected;
		this.listener = listener;
		this.dismissListener = dismissListener;
		contentView = PopupViews.column(activity);
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(0xEE333333);
		int pad = DensityUtils.dip2px(8f, activity);
		row.setPadding(pad, pad, pad, pad);
		for (RevbItem item : this.items) {
			TextView tv = PopupViews.item(activity, item.name);
			tv.setTag(item);
			tv.setOnClickListener(this);
			// Zero width with weight 1 shares the row equally; for example, four effects each take
			// a quarter.
			row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			itemViews.add(tv);
		}
		contentView.addView(row);
		contentView.addView(PopupViews.arrow(activity, x));
		updateSelection();
		// Measured before any window exists, which is why the height is kept in a field.
		popupHeight = PopupViews.measureHeight(contentView, activity);
	}

	/**
	 * Focusable, outside-touchable window with a transparent background, so taps outside close it
	 * and dismissListener then runs.
	 */
	public void initPopupWindow() {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(dismissListener);
	}

	public void setSelectedItem(RevbItem item) {
		selected = item;
		updateSelection();
	}

	private void updateSelection() {
		for (TextView tv : itemViews) {
			RevbItem item = (RevbItem) tv.getTag();
			// Matching is by the id field, so a selected item from another list still highlights
			// the button with an equal id; a null selection highlights none.
			PopupViews.select(tv, selected != null && selected.id == item.id);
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
		RevbItem item = (RevbItem) v.getTag();
		if (listener != null) {
			listener.onEqualizerSelect(item);
		}
		// The listener hears the choice first; dismiss then triggers dismissListener if the window
		// was showing.
		dismiss();
	}
}
