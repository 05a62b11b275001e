/*
 * Paged comment list for a ringshow that supports inserting a comment, removing one by index and
 * appending later pages through merge.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;

import java.util.ArrayList;

public class Q_Ringshow_Detail_Cmt_Result extends BasePageResult {
	private static final long serialVersionUID = 4229079279715656260L;
	
	/**
	 * 评论列表
	 */
	public ArrayList<CommentItem> mComments;
	
	/**
	 * Returns false and inserts nothing when the list is null; otherwise inserts at position and
	 * returns true.
	 */
	public boolean addItem(int position, CommentItem newItem) {
		if (mComments != null) {
			mComments.add(position, newItem);
			return true;
		}
		return false;
	}
	
	public boolean removeItem(int position) {
		// Returns false when there is no list or when position is not below the current size.
		if (mComments != null && mComments.size() > position) {
			mComments.remove(position);
			return true;
		}
		return false;
	}
	
	@Override
	public void merge(BasePageResult r) {
		super.merge(r);
		if (r != null) {
			// Incoming pages are dropped when this result has no list, because merge never creates
			// one.
			if (mComments == null) {
				return;
			}
			if (r instanceof Q_Ringshow_Detail_Cmt_Result) {
				ArrayList<CommentItem> items = ((Q_Ringshow_Detail_Cmt_Result) r).mComments;
				if (items != null && items.size() > 0) {
					mComments.addAll(items);
				}
			}
		}
	}
}
