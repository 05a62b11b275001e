/*
 * Lays out hot search words two per row and hands a clicked word to the listener. The row count is
 * half the word count, rounded up. Row n shows words 2n and 2n+1. In a final row with one word,
 * the second slot is hidden and not clickable. Each TextView keeps one reusable click listener in
 * its own tag, and the word it reports is swapped on every bind. replaceData swaps the list and
 * refreshes the view.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词显示适配器
 *
 */
public class SearchLabelAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<String> mWordList = new ArrayList<String>();
	OnSearchKeyWordsListener mListener;
	
	public SearchLabelAdapter(Context context, List<String> wordList, OnSearchKeyWordsListener listener){
		this.mLayoutInflater = LayoutInflater.from(PhoneShowAPI.getApplicationContext());
		this.mWordList = wordList;
		this.mListener = listener;
	}
	
	/**
	 * Keeps the caller's list reference and triggers a redraw through notifyDataSetChanged.
	 */
	public void replaceData(List<String> wordList){
		this.mWordList = wordList;
		notifyDataSetChanged();
	}
	
	/**
	 * Rounds up to whole rows. For example, 5 words give 5/2 + 5%2 = 2 + 1 = 3 rows.
	 */
	@Override
	public int getCount() {
		if(mWordList != null){
			int size = mWordList.size();
			int temp = size % 2;
			return size/2 + temp;
		}
		return 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.search_label_item, null);
			holder.mKeyWordTv1 = (TextView)convertView.findViewById(R.id.keyword1);
			holder.mKeyWordTv2 = (TextView)convertView.findViewById(R.id.keyword2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		KeywordClickListener listener;
		// Row position maps to the first word of its pair. For example, row 2 reads words 4 and 5.
		int index = 2*position;
		
		if(index >=0 && index < mWordList.size()){
			String word = mWordList.get(index);
			holder.mKeyWordTv1.setText(word);
			
			// The TextView's tag holds its KeywordClickListener. A recycled view gets its word
			// updated instead of a new listener being allocated.
			listener = (KeywordClickListener)holder.mKeyWordTv1.getTag();
			if(listener == null){
				listener = new KeywordClickListener(word);
				holder.mKeyWordTv1.setTag(listener);
			}else{
				listener.setParam(word);
			}
			holder.mKeyWordTv1.setOnClickListener(listener);
		}
		
		int index2 = index + 1;
		// For 5 words, row 2 has index2 = 5, which is out of range, so the second slot is hidden
		// below.
		if(index2 >= 0 && index2 < mWordList.size()){
			String word = mWordList.get(index2);
			holder.mKeyWordTv2.setText(word);
			holder.mKeyWordTv2.setVisibility(View.VISIBLE);
			
			listener = (KeywordClickListener)holder.mKeyWordTv2.getTag();
			if(listener == null){
				listener = new KeywordClickListener(word);
				holder.mKeyWordTv2.setTag(listener);
			}else{
				listener.setParam(word);
			}
			holder.mKeyWordTv2.setOnClickListener(listener);
		}else{
			// INVISIBLE rather than GONE keeps the row's layout the same width. Clearing the
			// listener stops a hidden slot from reporting a stale word.
			holder.mKeyWordTv2.setVisibility(View.INVISIBLE);
			holder.mKeyWordTv2.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	public interface OnSearchKeyWordsListener{
		public void onClickKeyWord(String keyWord);
	}

	static final class ViewHolder {
		public TextView mKeyWordTv1;
		public TextView mKeyWordTv2;
	}
	
	/**
	 * Inner class so onClick can reach the adapter's mListener. mKeyWord changes whenever the view
	 * is rebound.
	 */
	class KeywordClickListener implements View.OnClickListener{

		private String mKeyWord;
		
		public KeywordClickListener(String keyWord){
			this.mKeyWord = keyWord;
		}
		
		public void setParam(String keyWord){
			this.mKeyWord = keyWord;
		}
		
		@Override
		public void onClick(View v) {
			if(mListener != null){
				mListener.onClickKeyWord(mKeyWord);
			}
		}
		
	}

}
