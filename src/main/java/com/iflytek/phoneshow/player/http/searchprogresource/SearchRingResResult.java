/*
 * Holds one page of ring-resource search results, split into direct matches and related items. The
 * server's match count is stored separately from the list sizes, so the related total is derived
 * from the page total. mergeResult appends another page's lists after the base class merge.
 */
package com.iflytek.phoneshow.player.http.searchprogresource;

import com.iflytek.phoneshow.player.BasePageResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

public class SearchRingResResult extends BasePageResult {

	private int mMatchCount;
	private String mKeyWord;
	private ArrayList<RingResItem> mRingResList = new ArrayList<RingResItem>();
	private ArrayList<RingResItem> mRelateList = new ArrayList<RingResItem>();
	private boolean mIsLabel = false;
	
	public void setIsLabelResult(boolean isLabel) {
		mIsLabel = isLabel;
	}
	
	public boolean isLabelResult() {
		return mIsLabel;
	}
	
	/**
	 * A null or non-numeric count sets 0.
	 */
	public void setMatchCount(String count) {
		try {
			mMatchCount = Integer.parseInt(count);
		} catch (Exception e) {
			mMatchCount = 0;
		}
	}
	
	public int getMatchCount() {
		return mMatchCount;
	}
	
	public void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}
	
	public String getKeyWord() {
		return mKeyWord;
	}
	
	public void addMatchItem(RingResItem item) {
		mRingResList.add(item);
	}
	
	public int getMatchSize() {
		return mRingResList.size();
	}
	
	public ArrayList<RingResItem> getMatchList() {
		return mRingResList;
	}
	
	/**
	 * Builds a new list with matches first and related items after them. Later edits to it do not
	 * touch the fields.
	 */
	public List<RingResItem> getResList() {
		List<RingResItem> resList = new ArrayList<RingResItem>();
		resList.addAll(mRingResList);
		resList.addAll(mRelateList);
		return resList;
	}
	
	/**
	 * Appends to the existing related items rather than replacing them.
	 */
	public void setRelateList(ArrayList<RingResItem> list) {
		mRelateList.addAll(list);
	}
	
	public void addRelateItem(RingResItem item) {
		mRelateList.add(item);
	}
	
	public int getRelateSize() {
		return mRelateList.size();
	}
	
	/**
	 * For example, a total of 50 with a match count of 12 gives 38. The result is negative if the
	 * match count exceeds the total.
	 */
	public int getRelateTotalCount() {
		return getTotal() - mMatchCount;
	}
	
	public ArrayList<RingResItem> getRelateList() {
		return mRelateList;
	}
	
	/**
	 * Only the lists and the base fields are merged. The match count and keyword stay as they are
	 * on this instance.
	 */
	public void mergeResult(SearchRingResResult result) {
		merge(result);
		mRingResList.addAll(result.mRingResList);
		mRelateList.addAll(result.mRelateList);
	}
	
}
