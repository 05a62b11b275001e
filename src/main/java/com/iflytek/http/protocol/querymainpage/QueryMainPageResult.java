/*
 * Holds a user's main-page data: account info, counters and a list of ring labels. doPage measures
 * each label's text with a Paint and splits the labels into pages that fit a width and a per-page
 * count. Each page is stored under its page number as a string key. getLabelPage and
 * getLabelPageCount read that map, so they reflect only the last doPage call, and doPage must run
 * again after the labels change.
 */
package com.iflytek.http.protocol.querymainpage;

import android.graphics.Paint;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.RingLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 主页请求结果类
public class QueryMainPageResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public int mLike; // 1 我喜欢, 0 不是我喜欢

	public AccountInfo mAccountInfo; // 用户账户信息

	public List<RingLabel> mLabels = new ArrayList<RingLabel>();// 彩铃引用标签列表

	public Map<String, List<RingLabel>> mPageMap = new HashMap<String, List<RingLabel>>();

	public boolean mIsEnjoyTA;// 二者是否互相喜欢

	public int mMake; // 我的彩铃数目
	
	public int mCheckPass; // 审核通过
	
	public int mChecking; // 审核中
	
	public int mReject; // 审核未通过
	
	public int mEnjoyMeCount;// 我的被欣赏数

	public int mDownloadCount; // 下载次数

	public int mShareCount; // 分享次数

	public int mMyEnjoyUserCount; // 我欣赏的用户数

	/** 返回码的描述 */
	public String getDesc() {
		return getReturnDesc();
	}

	public void addLabel(RingLabel label) {
		mLabels.add(label);
	}

	public void addLabelPrev(RingLabel label) {
		mLabels.add(0, label);
	}

	/**
	 * Returns null instead of throwing when the index is out of range.
	 */
	public RingLabel removeLabel(int index) {
		RingLabel label = null;

		try {
			label = mLabels.remove(index);
		} catch (IndexOutOfBoundsException e) {
			// not found
		}

		return label;
	}

	public boolean isLabelEmpty() {
		return mLabels.isEmpty();
	}

	public List<RingLabel> getLabelPage(int page) {
		List<RingLabel> labels = null;
		String key = String.valueOf(page);

		labels = mPageMap.get(key);

		return labels;
	}

	public void doPage(int width, float minWidth, int line, Paint p) {
		int size = mLabels.size();
		float[] lengths = new float[size];

		// calc label width
		String text = null;
		float len = 0;

		for (int i = 0; i < size; i++) {
			text = mLabels.get(i).formatText().toString();
			len = getTextWidth(text, p);

			if (len < minWidth) {
				len = minWidth;
			}

			lengths[i] = len;
		}

		// Clearing first drops any pages left from an earlier layout.
		mPageMap.clear();

		if (sumWidths(lengths) <= width && size < line + 1) {
			mPageMap.put("0", mLabels);
		} else {
			List<RingLabel> list = new ArrayList<RingLabel>();
			width -= minWidth;

			String key = null;
			int page = 0;
			float sumWidth = 0;

			for (int i = 0; i < size; i++) {
				sumWidth += lengths[i];
				list.add(mLabels.get(i));

				if (i == size - 1) {
					key = String.valueOf(page);
					mPageMap.put(key, list);
					break;
				} else {
					if (sumWidth + lengths[i + 1] > width
							|| list.size() >= line) {
						key = String.valueOf(page);
						mPageMap.put(key, list);
						list = new ArrayList<RingLabel>();
						page++;
						sumWidth = 0;
					}
				}
			}
		}
	}

	/*
	 * 计算长度
	 */
	private float getTextWidth(String text, Paint p) {
		float len = 0;

		// Gets one advance width per char from Paint.getTextWidths and adds them up to give the
		// rendered width of the text.
		float[] widths = new float[text.length()];
		p.getTextWidths(text, widths);
		len = sumWidths(widths);

		return len;
	}

	private float sumWidths(float[] widths) {
		float sum = 0;

		for (int i = 0; i < widths.length; i++) {
			sum += widths[i];
		}

		return sum;
	}

	public int getLabelPageCount() {
		return mPageMap.size();
	}

	/*
	 * 查询标签中对应的索引
	 */
	public int indexLabelOf(RingLabel label) {
		// Matches by mId, not by identity, and skips null entries. Returns -1 for a null label, a
		// null id or no match.
		int index = -1;

		if (label == null)
			return index;

		String id = label.mId;

		if (id == null)
			return index;

		RingLabel l = null;

		for (int i = 0; i < mLabels.size(); i++) {
			l = mLabels.get(i);

			if (l == null) {
				continue;
			}

			if (id.equals(l.mId)) {
				index = i;
				break;
			}
		}

		return index;
	}
}
