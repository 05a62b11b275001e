/*
 * A list adapter that also supplies a header view and header id for each item position, so that
 * positions can be grouped under headers.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	public View getHeaderView(int position, View convertView, ViewGroup parent);

	public long getHeaderId(int position);
 
}
