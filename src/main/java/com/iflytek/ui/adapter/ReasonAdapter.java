/*
 * Binds a list of search reasons to rows, one title per reason. getView inflates a new row or
 * reuses a recycled one, keeps the row's views in a ViewHolder stored as the row's tag, writes the
 * reason text and attaches a click that reports the row's position to the OnReasonClickListener.
 * getCount and getItem treat a null list as empty.
 */
package com.iflytek.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult$SearchReasonHelp;
import com.iflytek.phoneshow.player.view.LinearLayoutForListView;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * Rows of the search-feedback screen's reason list: one title per reason; tapping a row reports its
 * position to the listener.
 */
public class ReasonAdapter extends BaseAdapter
{
	private final Context mContext;
	private final List<QueryConfigsResult$SearchReasonHelp> mReasons;
	private final LinearLayoutForListView mListView;
	private final OnReasonClickListener mListener;

	public ReasonAdapter(Context context, List<QueryConfigsResult$SearchReasonHelp> reasons,
			LinearLayoutForListView listView, OnReasonClickListener listener)
	{
		mContext = context;
		mReasons = reasons;
		mListView = listView;
		mListener = listener;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the list shows nothing instead of failing.
		return mReasons != null ? mReasons.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mReasons != null ? mReasons.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, because rows carry no stable id of their own.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a fresh row is inflated and given a holder. A recycled row brings its holder back
		// through its tag, which spares the findViewById lookups.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_feekback_item_layout, parent, false);
			holder = new ViewHolder();
			holder.itemView = convertView.findViewById(R.id.item_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		QueryConfigsResult$SearchReasonHelp reason = mReasons.get(position);
		holder.titleView.setText(reason.mText);
		// A new listener is made on every bind so that it captures this call's position. Otherwise
		// a recycled row would report the position it first showed.
		View.OnClickListener click = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onReasonClick(position);
				}
			}
		};
		// Both the row container and the title get the same listener, so a tap on either reports
		// the same position.
		holder.itemView.setOnClickListener(click);
		holder.titleView.setOnClickListener(click);
		return convertView;
	}

	/**
	 * Caches a row's container and title view, and lives in the row's tag.
	 */
	static final class ViewHolder
	{
		View itemView;
		TextView titleView;
	}
}
