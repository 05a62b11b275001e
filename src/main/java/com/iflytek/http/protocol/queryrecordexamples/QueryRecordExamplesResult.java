/*
 * Collects titled example records and splits them into pages for display, stored in mPageMap under
 * the page index as a string. doPage must run before the paging getters. It measures each title
 * with the given Paint and rebuilds mPageMap. After that, getExplePage, getNextExplePage and
 * hasNextPageExple move the shared mCurExplePage cursor over those pages.
 */
package com.iflytek.http.protocol.queryrecordexamples;

import android.graphics.Paint;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryRecordExamplesResult extends BaseResult {

	private static final long serialVersionUID = 6721329691583132423L;

	private ArrayList<Record> mRecordList = new ArrayList<Record>();

	public Map<String, ArrayList<Record>> mPageMap = new HashMap<String, ArrayList<Record>>();// 示例页序列

	public int mCurExplePage = -1;

	public void addRecord(Record record) {
		// Null records and records with an empty title are not stored.
		if (record != null && StringUtils.isNotEmpty(record.mTitle)) {
			mRecordList.add(record);
		}
	}

	public ArrayList<Record> getList() {
		return mRecordList;
	}

	public int getSize() {
		return mRecordList.size();
	}

	/**
	 * A page closes when it holds lineHeight records, or when the next title would push the summed
	 * title width past width; pageHeight is not read. For example, widths 40, 50 and 30 with width
	 * 100 and lineHeight 5 total 120, so they give page 0 with records 0 and 1, then page 1 with
	 * record 2.
	 */
	public void doPage(int width, int pageHeight, int lineHeight, Paint mTextPaint) {
		int count = mRecordList.size();
		float widths_h[] = new float[count];
		for (int i = 0; i < count; i++) {
			String recordTitle = mRecordList.get(i).mTitle;
			if (recordTitle == null) {
				recordTitle = "";
			}
			float[] charWidths = new float[recordTitle.length()];
			mTextPaint.getTextWidths(recordTitle, charWidths);
			widths_h[i] = sum(charWidths);
		}
		mPageMap.clear();

		// Everything goes on one page when the total width fits and there are fewer than
		// lineHeight records; the live record list itself becomes page 0.
		if (sum(widths_h) <= width && count < lineHeight) {
			mPageMap.put(String.valueOf(0), mRecordList);
			return;
		}
		ArrayList<Record> page = new ArrayList<Record>();
		float widthSum = 0;
		for (int i = 0, pageCount = 0; i < count; i++) {
			widthSum += widths_h[i];
			page.add(mRecordList.get(i));
			if (page.size() == lineHeight) {
				mPageMap.put(String.valueOf(pageCount++), page);
				page = new ArrayList<Record>();
				widthSum = 0;
			}
			if (i == count - 1) {
				if (page.size() > 0) {
					mPageMap.put(String.valueOf(pageCount++), page);
				}
				return;
			}
			if (widths_h[i + 1] + widthSum > width) {
				mPageMap.put(String.valueOf(pageCount++), page);
				page = new ArrayList<Record>();
				widthSum = 0;
			}
		}
	}

	private float sum(float[] widths) {
		float res = 0;
		for (int i = 0; i < widths.length; i++) {
			res += widths[i];
		}
		return res;
	}

	// 根据下标取第index页的页实体
	public List<Record> getExplePage(int index) {
		mCurExplePage = index;
		// An index at or past the page count returns null but still moves the cursor there.
		if (mCurExplePage >= getExplePageCount()) {
			return null;
		}
		return mPageMap.get(String.valueOf(index));
	}

	// 是否有下一页示例
	public boolean hasNextPageExple() {
		// Returns true whenever the cursor is not on the last page, including the initial -1 once
		// at least one page exists.
		if (mCurExplePage != getExplePageCount() - 1) {
			return true;
		} else {
			return false;
		}
	}

	// 获取下一页示例
	public List<Record> getNextExplePage() {
		// Wraps to page 0 after the last page, so repeated calls cycle through all pages.
		if (mCurExplePage == getExplePageCount() - 1) {
			mCurExplePage = 0;
		} else {
			mCurExplePage++;
		}
		return mPageMap.get(String.valueOf(mCurExplePage));
	}

	// 获取当前示例页的条目数
	public int getCurExplePageSize() {
		return getExplePage(mCurExplePage).size();
	}

	// 获取页记录实体的个数
	public int getExplePageCount() {
		return mPageMap.size();
	}

	// 获取当前页记录实体的下标
	public int getCurExplePage() {
		return mCurExplePage;
	}

	public void setCurExplePage(int curRecordPage) {
		mCurExplePage = curRecordPage;
	}
}
