/*
 * Holds the ring items fetched so far. The list grows as more pages arrive through addItem,
 * addList or addRingResList, and addPageIndex advances the page index kept by the base class.
 */
package com.iflytek.http.protocol.queryringreslist;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询铃声列表的返回数据封装结果对象
 * 
 */
public class QueryRingResListResult extends BasePageResult {

	private static final long serialVersionUID = 6993526016083837995L;

	private List<RingResItem> mRingResList = new ArrayList<RingResItem>();

	public boolean isEmpty() {
		return mRingResList.isEmpty();
	}

	public List<RingResItem> getRingResList() {
		return mRingResList;
	}
	
	public int getRingResListSize() {
		return mRingResList.size();
	}

	/**
	 * Replaces the list outright, so later adds go into the list the caller passed.
	 */
	public void setRingResList(List<RingResItem> ringResList) {
		mRingResList = ringResList;
	}

	public void addItem(RingResItem item) {
		mRingResList.add(item);
	}
	
	public void addList(List<RingResItem> list) {
		mRingResList.addAll(list);
	}

	public void addRingResList(List<RingResItem> list) {
		addList(list);
	}

	/** 又取来了一页 */
	public void addPageIndex() {
		// Adds one to the inherited page index, so call it once for each page appended.
		setPageIndex(getPageIndex() + 1);
	}


	public RingResItem getRingItem(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= mRingResList.size()) {
			return null;
		}
		return mRingResList.get(index);
	}
}
