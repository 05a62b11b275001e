/*
 * A focusable full-width popup whose content column is rebuilt on every showAt from the current
 * category list, four equal cells per row. Each cell's tag is the category's index in the full
 * list, and the click handler passes that index to the listener before dismissing. Dismissal then
 * reaches the listener again through PopupDismissListener, when it implements that interface.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.http.protocol.querycategory.QueryCategoryResult;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * 淘铃页的"更多"分类弹窗：分类列表里的全部分类（"新鲜出炉"除外）每行四个；点一个分类时把它在列表里的
 * 位置交给 RingItemClickListener 并关闭弹窗；弹窗关闭时通知 PopupDismissListener（若监听者也实现了它）。
 * 每次显示都按分类列表当时的顺序排列。
 */
public class MoreCategoryWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private static final int COLUMNS = 4;

	private final Activity activity;
	private final QueryCategoryResult categoryResult;
	private final QueryCategoryResult.CategoryItem newRingItem;
	private final RingItemClickListener listener;
	private final LinearLayout contentView;

	public MoreCategoryWindow(Activity activity, QueryCategoryResult categoryResult,
			QueryCategoryResult.CategoryItem newRingItem, RingItemClickListener listener) {
		super(PopupViews.column(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.categoryResult = categoryResult;
		this.newRingItem = newRingItem;
		this.listener = listener;
		// PopupViews.column must return a LinearLayout, or this cast fails.
		contentView = (LinearLayout) getContentView();
		contentView.setBackgroundColor(Color.WHITE);
		int pad = DensityUtils.dip2px(8f, activity);
		contentView.setPadding(pad, pad, pad, pad);
		// A background drawable, even a transparent one, lets setOutsideTouchable close the popup
		// on outside taps.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setOnDismissListener(this);
	}

	/**
	 * 在 anchor 所在窗口的 y 处（左对齐，整屏宽）显示
	 */
	public void showAt(View anchor, int y) {
		contentView.removeAllViews();
		LinearLayout row = null;
		int count = 0;
		List<QueryCategoryResult.CategoryItem> list = categoryResult.getCategoryList();
		for (int i = 0; i < list.size(); i++) {
			QueryCategoryResult.CategoryItem item = list.get(i);
			// Skipped entries do not advance count, so rows stay full, but i still advances, so
			// tags keep their full-list positions.
			if (item == null || item == newRingItem) {
				continue;
			}
			if (count % COLUMNS == 0) {
				row = new LinearLayout(activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				contentView.addView(row);
			}
			TextView tv = PopupViews.item(activity, item.mTitle);
			tv.setTextColor(0xFF333333);
			// Example: with newRingItem at index 0, the first cell shows the item at index 1 and
			// reports 1.
			tv.setTag(i);
			tv.setOnClickListener(this);
			row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			count++;
		}
		// 最后一行不满四个时补空位，让每个分类一样宽
		for (; row != null && count % COLUMNS != 0; count++) {
			row.addView(new View(activity), new LinearLayout.LayoutParams(0, 0, 1f));
		}
		showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, y);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClickMoreCategoryItem((Integer) v.getTag());
		}
		// Dismissing after notifying means onClickMoreCategoryItem always comes before
		// onPopupWindowDismiss.
		dismiss();
	}

	@Override
	public void onDismiss() {
		if (listener instanceof PopupDismissListener) {
			((PopupDismissListener) listener).onPopupWindowDismiss();
		}
	}
}
