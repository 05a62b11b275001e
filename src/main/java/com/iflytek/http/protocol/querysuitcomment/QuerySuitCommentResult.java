/*
 * Accumulates comment pages for a suit. merge appends the next page's comments after the
 * base-class page bookkeeping, and getItem and addItem give bounds-guarded access. getHeight
 * estimates the total list height in pixels from each comment's content.
 */
package com.iflytek.http.protocol.querysuitcomment;

import android.content.Context;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySuitCommentResult extends BasePageResult {

	public List<CommentItem> mCommentList;

	public QuerySuitCommentResult() {
		mCommentList = new ArrayList<CommentItem>();
	}

	public int size() {
		return mCommentList != null ? mCommentList.size() : 0;
	}

	/**
	 * Returns null for any position outside 0..size-1 instead of throwing.
	 */
	public CommentItem getItem(int position) {
		if (mCommentList != null && position >= 0
				&& position < mCommentList.size()) {
			return mCommentList.get(position);
		}

		return null;
	}

	@Override
	public void merge(BasePageResult pageResult) {
		super.merge(pageResult);
		// super.merge has already run by this point, so page state is merged even when the
		// comments cannot be.
		if (pageResult == null || mCommentList == null) {
			return;
		}

		if (pageResult instanceof QuerySuitCommentResult) {
			mCommentList.addAll(((QuerySuitCommentResult) pageResult).mCommentList);
		}
	}

	public boolean addItem(int position, CommentItem item) {
		if (mCommentList != null) {
			mCommentList.add(position, item);
			return true;
		}

		return false;
	}

	/**
	 * Each comment counts 140dp if it has an image or ring, otherwise 65dp, plus 22dp per
	 * recommendation row, and a 65dp footer is added at the end. For example, one plain comment
	 * with two recommendations gives 65 + 44 + 65 = 174dp, converted to pixels.
	 */
	public int getHeight(Context context) {
		int height = 0;

		Iterator<CommentItem> it = mCommentList.iterator();
		while (it.hasNext()) {
			CommentItem item = it.next();
			// 计算itemView高度
			int itemViewHeight = 0;
			// 判断下是否带播放控件
			if (!StringUtils.isEmpty((CharSequence) item.mSImgUrl)
					|| item.mRingItem != null) {
				itemViewHeight = DensityUtils.dip2px(140f, context);
			} else {
				itemViewHeight = DensityUtils.dip2px(65f, context);
			}
			// 判断推荐列表及高度
			if (item.mShowAllRecom && item.mRecomResult != null) {
				// When all recommendations are shown, one extra 22dp row is counted, so 3 results
				// give 4 rows.
				int listCount = item.mRecomResult.size();
				itemViewHeight += (listCount + 1)
						* DensityUtils.dip2px(22f, context);
			} else if (item.mRecomList != null) {
				int listCount = item.mRecomList.size();
				itemViewHeight += listCount * DensityUtils.dip2px(22f, context);
			}

			height += itemViewHeight;
		}

		return height + DensityUtils.dip2px(65f, context);
	}
}
