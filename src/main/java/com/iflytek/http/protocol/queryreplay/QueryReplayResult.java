/*
 * Paged list of ReComment replies. The list starts null, so addItem and merge append nothing until
 * mRecommentList has been assigned.
 */
package com.iflytek.http.protocol.queryreplay;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;

import java.util.List;

public class QueryReplayResult extends BasePageResult
{
	private static final long serialVersionUID = 1L;
	
	public List mRecommentList;
	
	public void addItem(ReComment comment){
		if(mRecommentList != null){
			mRecommentList.add(comment);
		}
	}
	
	public ReComment get(int i){
		// A null list or an index outside 0..size-1 returns null instead of throwing.
		if(null != mRecommentList && i >=0 && i < mRecommentList.size()){
			return (ReComment) mRecommentList.get(i);
		}else{
			return null;
		}
	}
	
	@Override
	public void merge(BasePageResult r) {
		super.merge(r);
		// The base merge always runs. Replies are appended only when the other result is a
		// QueryReplayResult with a non-empty list and this result's list exists.
		if(r instanceof QueryReplayResult){
			QueryReplayResult qrr = (QueryReplayResult) r;
			if(qrr.mRecommentList != null && qrr.mRecommentList.size() > 0)
				if(mRecommentList != null)
					mRecommentList.addAll(qrr.mRecommentList);
		}
	}
	
	public int size(){
		return mRecommentList == null?0:mRecommentList.size();
	}
}
