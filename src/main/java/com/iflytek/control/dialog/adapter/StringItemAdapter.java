/*
 * Turns a string array into centered text rows for a list dialog. Each row's click reports its
 * position together with the dialog field; both listener and dialog are read at click time, so
 * they may be set after the adapter is created.
 */
package com.iflytek.control.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.utility.DensityUtils;

/**
 * 列表对话框（ListDialog）里的一列文字选项；点选交给 StringItemListener，同时交回所在的对话框
 */
public class StringItemAdapter extends BaseAdapter {

	public interface StringItemListener {
		void onClickStringItem(int position, Dialog parent);
	}

	public StringItemListener listener;
	/** 显示这些选项的对话框 */
	public Dialog dialog;

	private final Context context;
	private final String[] items;

	public StringItemAdapter(Context context, String[] items) {
		this.context = context;
		// A null array becomes an empty one, so getCount returns 0 instead of throwing.
		this.items = items != null ? items : new String[0];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, and every property is set again because the old row may
		// have shown another item.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setText(items[position]);
		tv.setTextSize(16);
		tv.setTextColor(0xFF333333);
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(DensityUtils.dip2px(48f, context));
		// Each bind creates a new listener that captures this position, so a recycled view never
		// reports its earlier row.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickStringItem(position, dialog);
				}
			}
		});
		return tv;
	}
}
