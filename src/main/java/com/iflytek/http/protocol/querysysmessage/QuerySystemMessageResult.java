/*
 * Collects a page of system messages plus the server's new-message count. merge appends another
 * page's messages and takes that page's count, replacing the old count rather than adding to it.
 */
package com.iflytek.http.protocol.querysysmessage;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QuerySystemMessageResult extends BasePageResult {

	public String mXml;

	private int mNewCount = 0;

	private List<SystemMessage> mMessageList;

	public QuerySystemMessageResult() {
		mMessageList = new ArrayList<SystemMessage>();
	}

	@Override
	public void merge(BasePageResult pageResult) {
		// Pages of any other type, or null, are ignored entirely, including the base-class merge.
		if (pageResult instanceof QuerySystemMessageResult) {

			QuerySystemMessageResult qResult = (QuerySystemMessageResult) pageResult;
			super.merge(pageResult);
			mNewCount = qResult.mNewCount;
			mMessageList.addAll(qResult.mMessageList);
		}
	}

	public void setNewCount(String newCount) {
		try {
			// A null or non-numeric count falls back to 0.
			mNewCount = Integer.parseInt(newCount);
		} catch (Exception e) {
			mNewCount = 0;
		}
	}

	public int getNewCount() {
		return mNewCount;
	}

	public void addItem(SystemMessage item) {
		mMessageList.add(item);
	}

	public List<SystemMessage> getList() {
		return mMessageList;
	}

	public int size() {
		return mMessageList.size();
	}
	
	public boolean isEmpty() {
		return mMessageList.isEmpty();
	}
}
