/*
 * Paged list of album comments: merge appends the next page after the base merge, and getHeight
 * estimates the pixel height needed to show every comment with its replies, plus one extra 65dp
 * block.
 */
package com.iflytek.http.protocol.queryalbumcomment;

import android.content.Context;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryAlbumCommentResult extends BasePageResult {
	
	public List<CommentItem> mCommentList = new ArrayList<CommentItem>();

	public int size(){
		return mCommentList != null ? mCommentList.size() : 0;
	}
	
	public CommentItem getItem(int index){
		if(mCommentList != null && index >= 0 && index < mCommentList.size()){
			return mCommentList.get(index);
		}
		return null;
	}
	

	/**
	 * Inserts at index id and shifts later items; an index outside 0..size throws from List.add.
	 */
	public boolean addItem(int id , CommentItem comment){
		if(mCommentList != null){
			mCommentList.add(id, comment);
			return true;
		}
		return false;
	}
	
	public void clearList(){
		if(mCommentList != null)
			mCommentList.clear();
		else
			mCommentList = new ArrayList<CommentItem>();
	}
	
	@Override
	public void merge(BasePageResult result) {
		super.merge(result);
		if (result != null && mCommentList != null) {
			if (result instanceof QueryAlbumCommentResult) {
				// 追加评论列表
				List<CommentItem> rowsTemp = ((QueryAlbumCommentResult) result).mCommentList;
				mCommentList.addAll(rowsTemp);
			}
		}
	}
	
	public int getHeight(Context context){
		int totalHeight = 0;
		// Each comment counts 65dp when it has no small image and no ring, else 140dp. Each shown
		// reply adds 22dp, and the expanded view adds one more 22dp row. Example: a text-only
		// comment with 2 inline replies is 65 + 44 = 109dp.
		Iterator<CommentItem> iterCommentItem = mCommentList.iterator();
		while(iterCommentItem.hasNext()){
		    CommentItem commentItem = iterCommentItem.next();
			int item;
			if(StringUtils.isEmpty(commentItem.mSImgUrl) && commentItem.mRingItem == null)
				item = DensityUtils.dpToPx(65, context);
			else{
				item = DensityUtils.dpToPx(140, context);
			}
			if(commentItem.mShowAllRecom && commentItem.mRecomResult != null){
				item = item + (commentItem.mRecomResult.size() + 1) * DensityUtils.dpToPx(22, context);	
			}else if(commentItem.mRecomList != null){
				int recomSize = commentItem.mRecomList.size();
				item = item + recomSize * DensityUtils.dpToPx(22, context);	
			}
			totalHeight = totalHeight + item;		
		}
		totalHeight = totalHeight + DensityUtils.dpToPx(65, context);
		return totalHeight;
	}
	
}
