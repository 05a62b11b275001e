/*
 * Shows search keywords two per row in a list. It flattens the word list into rows, fills both
 * text views of each row, and reuses the row views and their click listeners. A tap passes the
 * word to the OnSearchKeyWordsListener given to the constructor.
 */
package com.iflytek.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词显示的adapter
 */
public class SearchLabelAdapter extends BaseAdapter {
	private List<String> mWordList = new ArrayList<String>();
	private LayoutInflater mLayoutInflater = LayoutInflater.from(MyApplication.getInstance());

	OnSearchKeyWordsListener mListener;

	public SearchLabelAdapter(Context context, List<String> searchWordList,OnSearchKeyWordsListener listener) {
		mWordList = searchWordList;
		mListener = listener;
	}

	public void replaceData( List<String> datas) {
		mWordList = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows are the word count rounded up to pairs, so 5 words give 3 rows; a null list gives
		// 0.
		return mWordList != null ? mWordList.size() / 2 + mWordList.size() % 2
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return mWordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.search_label_item, null);
			holder.mKeyWordTv1 = (TextView) view.findViewById(R.id.keyword1);
			holder.mKeyWordTv2 = (TextView) view.findViewById(R.id.keyword2);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Row n shows words 2n and 2n+1; with 5 words, row 2 shows only word 4.
		int idx = position * 2;
		if (idx >= 0 && idx < mWordList.size()) {
			String string = mWordList.get(idx);
			holder.mKeyWordTv1.setText(string);
			// Each text view keeps its own listener in its tag, and the listener is updated with
			// the new word, so recycled rows need no new objects.
			KeywordClickListener listener = (KeywordClickListener) holder.mKeyWordTv1
					.getTag();
			if (listener == null) {
				listener = new KeywordClickListener(string);
				holder.mKeyWordTv1.setTag(listener);
			} else {
				listener.setParam(string);
			}
			holder.mKeyWordTv1.setOnClickListener(listener);
		}

		idx = idx + 1;
		if (idx >= 0 && idx < mWordList.size()) {
			String string = mWordList.get(idx);
			holder.mKeyWordTv2.setText(string);
			holder.mKeyWordTv2.setVisibility(View.VISIBLE);
			KeywordClickListener listener = (KeywordClickListener) holder.mKeyWordTv2
					.getTag();
			if (listener == null) {
				listener = new KeywordClickListener(string);
				holder.mKeyWordTv2.setTag(listener);
			} else {
				listener.setParam(string);
			}
			holder.mKeyWordTv2.setOnClickListener(listener);
		} else {
			// An odd last word leaves the second slot invisible but still taking up space, with no
			// click handler, so a recycled view cannot fire a stale word.
			holder.mKeyWordTv2.setVisibility(View.INVISIBLE);
			holder.mKeyWordTv2.setOnClickListener(null);
		}
		return view;
	}

	class KeywordClickListener implements View.OnClickListener {
		private String mKeyWord;

		public KeywordClickListener(String keyword) {
			mKeyWord = keyword;
		}

		public void setParam(String keyword) {
			mKeyWord = keyword;
		}

		/**
		 * A tap is ignored when the adapter was built with a null listener.
		 */
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClickKeyWord(mKeyWord);
			}
		}
	}

	public interface OnSearchKeyWordsListener {
		public void onClickKeyWord(String keyword);
	}

	static final class ViewHolder {
		public TextView mKeyWordTv1;
		public TextView mKeyWordTv2;
	}
}
