/*
 * Holds a page of personal-space activity items plus download and play counts. The counts arrive
 * as strings and are parsed with NumberUtils.parseInt using 0 as the default. mergeInfo appends a
 * later page's items after super.merge handles the paging data.
 */
package com.iflytek.http.protocol.queryuseractivity;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.utility.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取个人空间动态内容结果
 * 
 */
public class QueryUserActivityResult extends BasePageResult {

	private static final long serialVersionUID = 1L;

	/**
	 * 下载总量
	 */
	private int mDownloadCount;
	/**
	 * 播放量
	 */
	private int mEnjoyCount;

	private List<FriendsDymInfo> mDymList;

	public QueryUserActivityResult() {
		mDymList = new ArrayList<FriendsDymInfo>();
	}

	public void setDownloadCount(String downloadCount) {
		this.mDownloadCount = NumberUtils.parseInt(downloadCount, 0);
	}

	public int getDownloadCount() {
		return mDownloadCount;
	}

	public void setEnjoyCount(String enjoyCount) {
		this.mEnjoyCount = NumberUtils.parseInt(enjoyCount, 0);
	}

	public int getEnjoyCount() {
		return mEnjoyCount;
	}

	public void addItem(FriendsDymInfo dymInfo) {
		mDymList.add(dymInfo);
	}

	public int size() {
		return mDymList.size();
	}

	public boolean isEmpty() {
		return mDymList.isEmpty();
	}

	public List<FriendsDymInfo> getDymList() {
		return mDymList;
	}

	/**
	 * Out-of-range positions, negatives included, return null instead of throwing.
	 */
	public FriendsDymInfo getItem(int position) {
		if (position < 0 || position >= size())
			return null;

		return mDymList.get(position);
	}

	public void mergeInfo(QueryUserActivityResult data) {
		// A null result, or one with the same page index, is ignored, so the same page is not
		// appended twice.
		if (null == data || (data.getPageIndex() == this.getPageIndex())) {
			return;
		}

		super.merge(data);

		mDymList.addAll(data.getDymList());
	}

}
