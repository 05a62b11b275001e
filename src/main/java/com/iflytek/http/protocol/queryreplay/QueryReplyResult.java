/*
 * Holds a page of reply comments and appends the comments of later pages to it through merge.
 */
package com.iflytek.http.protocol.queryreplay;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;

import java.util.List;

/**
 * 
 * 经典回复返回结果数据类<br>
 * 
 */
public class QueryReplyResult extends BasePageResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts null, so addItem and merge add nothing until a list is assigned; size and get treat
	 * null as empty.
	 */
	public List<ReComment> mRecommentList;

	public int size() {
		return mRecommentList != null ? mRecommentList.size() : 0;
	}

	public ReComment get(int index) {
		// An out-of-range index returns null instead of throwing.
		if (mRecommentList == null || index < 0 || index >= mRecommentList.size()) {
			return null;
		}
		return mRecommentList.get(index);
	}
	
	public void addItem(ReComment item) {
		if (mRecommentList != null) {
			mRecommentList.add(item);
		}
	}
	
	@Override
	public void merge(BasePageResult result) {
		super.merge(result);
		if (result instanceof QueryReplyResult) {
			QueryReplyResult retResult = (QueryReplyResult) result;
			// The incoming comments are appended only when both lists exist and the incoming one
			// is non-empty.
			if (retResult.mRecommentList != null && retResult.mRecommentList.size() > 0 && this.mRecommentList != null) {
				this.mRecommentList.addAll(retResult.mRecommentList);
			}
		}
	}
}
