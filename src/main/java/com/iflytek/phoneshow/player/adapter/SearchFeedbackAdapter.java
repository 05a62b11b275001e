/*
 * Backs a list of search-feedback reasons, showing each reason's text as one row. Rows are
 * inflated once with the application context and reused through a ViewHolder stored in the view's
 * tag. A click on a row's item layout reports that row's position to the listener given at
 * construction, so the caller maps the position back to its own list.
 */
package com.iflytek.phoneshow.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult$SearchReasonHelp;
import com.iflytek.phoneshow.player.view.LinearLayoutForListView;

import java.util.List;

public class SearchFeedbackAdapter extends BaseAdapter
{
	private Context mContext;
	OnReasonItemClickListener mListener;
	private List<QueryConfigsResult$SearchReasonHelp> mListItems;
	private LayoutInflater mLayoutInflater;
	private LinearLayoutForListView mListView;

	public SearchFeedbackAdapter(Context mContext, List<QueryConfigsResult$SearchReasonHelp> mListItems, LinearLayoutForListView mListView, OnReasonItemClickListener mListener)
	{
		// Inflation uses the application context, not the mContext argument.
		this.mLayoutInflater = LayoutInflater.from(PhoneShowAPI.getApplicationContext());
		this.mContext = mContext;
		this.mListItems = mListItems;
		this.mListView = mListView;
		this.mListener = mListener;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows instead of failing.
		return this.mListItems != null ? this.mListItems.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (this.mListItems != null)
		{
			// Any out-of-range position falls through to List.get and its usual exception.
			return this.mListItems.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled convertView already carries a ViewHolder in its tag, so findViewById runs
		// only when a row is first inflated.
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.search_feekback_item_layout, null);
			holder = new ViewHolder();
			holder.itemView = convertView.findViewById(R.id.item_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final QueryConfigsResult$SearchReasonHelp reasonHelp = mListItems.get(position);
		holder.titleView.setText(reasonHelp.mText);
		// A new listener is attached on every bind and captures the final position. A recycled row
		// therefore reports the position it currently shows, not the one it was first built for.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickReason(position);
				}

			}
		});

		return convertView;
	}

	/**
	 * Gets the index of the clicked reason in the list passed to the adapter.
	 */
	public interface OnReasonItemClickListener
	{
		void onClickReason(int position);
	}

	static final class ViewHolder
	{
		public View itemView;
		public TextView titleView;

	}

}
