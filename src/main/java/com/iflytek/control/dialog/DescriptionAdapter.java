/*
 * List adapter over the privilege description string array, giving one numbered TextView per
 * entry.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.DensityUtils;

/**
 * 会员特权说明列表，每项一行
 */
public class DescriptionAdapter extends BaseAdapter {

	private final Context context;
	private final String[] items;

	public DescriptionAdapter(Context context) {
		this.context = context;
		this.items = context.getResources().getStringArray(R.array.vip_privilege_desc);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled TextView and resets its padding, colour and text each time, so no
		// stale content survives.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = DensityUtils.dip2px(8f, context);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(0xFF333333);
		// Numbers start at 1: position 0 shows as "1. " followed by the first entry.
		tv.setText((position + 1) + ". " + items[position]);
		return tv;
	}
}
