/*
 * Splits text categories into pages that fit a width and column limit, then steps through them.
 * doPage measures each item's text with an Android Paint and fills mPageMap under consecutive
 * decimal keys starting at "0". The getters read that map and track the current page in
 * mCurExplePage, which starts at -1. doPage must run first, since the page count is the map's
 * size.
 */
package com.iflytek.http.protocol.querytextcategorylist;

import android.graphics.Paint;

import com.iflytek.http.protocol.HasCacheResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取分类列表
 * 
 */
public class QueryTextCategoryListResult extends HasCacheResult {
	/**
	 * 语音短信分类列表
	 */
	private List<TextCategoryItem> mTextCategoryList = new ArrayList<TextCategoryItem>();
	/*				显示分页相关信息						*/
	/**
	 * <索引,列表>
	 */
	public Map<String, List<TextCategoryItem>> mPageMap = new HashMap<String, List<TextCategoryItem>>();

	/**
	 * 当前展示页
	 */
	public int mCurExplePage = -1;

	public void addItem(TextCategoryItem item) {
		mTextCategoryList.add(item);
	}

	public List<TextCategoryItem> getTextList() {
		return mTextCategoryList;
	}

	public void doPage(final int maxRowsW, final int m, final int maxCols,
			Paint paint) {// 按照最大的宽度和最大高度换算

		int size = mTextCategoryList.size();
		float[] widths = new float[size];// 每项文字宽度
		int pos = 0;
		int count = 0;
		while (pos < size) {
			TextCategoryItem item = mTextCategoryList.get(pos);
			String text = item.mText != null ? item.mText : "";
			float[] textWidths = new float[text.length()];
			paint.getTextWidths(text, textWidths);
			float btnW = sum(textWidths);
			widths[pos] = btnW;
			pos++;
		}
		float sumWidth = sum(widths);
		mPageMap.clear();
		// One page only when the total width fits and there are fewer items than maxCols; that
		// page is mTextCategoryList itself, not a copy.
		if (sumWidth <= maxRowsW && size < maxCols) {// 只有一页的情况
			mPageMap.put("0", mTextCategoryList);
		} else {
			List<TextCategoryItem> decList = new ArrayList<TextCategoryItem>();// 展示的内容
			float lineW = 0;
			int i = 0;
			// E.g. widths 30, 40, 50 with maxRowsW 80 and maxCols 5: after item 1 lineW is 70 and
			// 50 more exceeds 80, so page "0" holds items 0 and 1; item 2 is last and forms page
			// "1".
			while (i < size) {
				lineW += widths[i];
				decList.add(mTextCategoryList.get(i));// 单行元素
				if ((decList.size() == maxCols)) {// 这一步 解决widths[i + 1] +
													// lineW <= maxRowsW成立时，
													// 达到最大列的情况。
					mPageMap.put(count + "", decList);
					count++;
					// 重置元素
					decList = new ArrayList<TextCategoryItem>();
					lineW = 0;// 重置换行宽度
				}

				// The last item always closes the current page; if the column check just emptied
				// it, no extra page is stored.
				if (i == size - 1) {
					if (!decList.isEmpty()) {
						mPageMap.put(count + "", decList);
					}
					return;
				} else if (widths[i + 1] + lineW > maxRowsW) {// 换行
					mPageMap.put(count + "", decList);
					decList = new ArrayList<TextCategoryItem>();
					count++;
					// 重置元素
					lineW = 0;// 重置换行宽度
				}
				i++;
			}
		}
	}

	private float sum(float[] widths) {
		float sum = 0;
		for (int i = 0; i < widths.length; i++) {
			sum = sum + widths[i];
		}
		return sum;
	}

	public List<TextCategoryItem> getExplePage(int pageIndex) {
		mCurExplePage = pageIndex;
		// The index is stored as the current page before the range check; an index at or past the
		// page count returns null.
		if (mCurExplePage >= getExplePageCount()) {
			return null;
		}
		String key = String.valueOf(mCurExplePage);

		List<TextCategoryItem> list = mPageMap.get(key);

		return list;
	}

	/**
	 * 根据当前页，是否有下一页
	 * 
	 * @return
	 */
	public boolean hasNextPageExple() {
		if (mCurExplePage == getExplePageCount() - 1) {
			return false;
		}
		return true;
	}

	/**
	 * 获取下一页，最后一页之后回到首页
	 * 
	 * @return
	 */
	public List<TextCategoryItem> getNextExplePage() {
		// Wraps from the last page back to page 0; from the initial -1 it moves to page 0.
		if (mCurExplePage == getExplePageCount() - 1) {
			mCurExplePage = 0;
		} else {
			mCurExplePage++;
		}
		String key = String.valueOf(mCurExplePage);
		List<TextCategoryItem> list = mPageMap.get(key);
		return list;
	}

	/**
	 * 当前页大小
	 * 
	 * @return
	 */
	public int getCurExplePageSize() {
		return getExplePage(mCurExplePage).size();
	}

	public int getExplePageCount() {
		return mPageMap.size();
	}

	public int getCurExplePage() {
		return mCurExplePage;
	}

	public void setCurExplePage(int curExplePage) {
		this.mCurExplePage = curExplePage;
	}
}
