/*
 * Page result holding comments. It offers bounds-checked reads, positional inserts, appending of
 * later pages through merge, and an estimate of the pixel height needed to draw the whole list.
 */
package com.iflytek.http.protocol.querycommentv5;

import android.content.Context;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 					评论列表结果
 */
public class QueryCommentV5Result extends BasePageResult {
	
    /**
     * 评论列表
     */
    public List<CommentItem> mCommentList = new ArrayList<CommentItem>();
    
    public int size() {
        return mCommentList != null ? mCommentList.size() : 0;
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    public CommentItem getItem(int position) {
        if (mCommentList != null && position >= 0 && position < mCommentList.size()) {
            return mCommentList.get(position);
        }
        return null;
    }
    
    /**
     * The position goes straight to List.add, so an out-of-range value throws
     * IndexOutOfBoundsException; false is returned only for a null list.
     */
    public boolean addItem(int position, CommentItem item){
    	if(mCommentList != null){
    		mCommentList.add(position, item);
    		return true;
    	}
    	return false;
    }
    
    @Override
    public void merge(BasePageResult baseResult) {
    	// The base merge runs first, even for a null argument or another result type. Comments
    	// from the other page are then appended after the current ones.
    	super.merge(baseResult);
		if(baseResult == null || mCommentList == null){
			return;
		}
		if(!(baseResult instanceof QueryCommentV5Result)) {
			return;
		}
		mCommentList.addAll(((QueryCommentV5Result) baseResult).mCommentList);
	}
    
    /**
     * Each dp value is converted separately. For example, a comment with an image and three
     * recommendations shown in full is 140 + (3+1)×22 = 228 dp.
     */
    public int getHeight(Context context) {
    	int itemHeight = 0;
    	int height = 0;
		for (CommentItem ci : mCommentList) {
			//无图片且无铃声时使用较小高度
			if (StringUtils.isEmpty(ci.mSImgUrl)&&ci.mRingItem==null) {
				itemHeight = DensityUtils.dip2px(65.0F, context);
			} else {
				itemHeight = DensityUtils.dip2px(140.0F, context);
			}
			//推荐歌曲
			if (ci.mShowAllRecom && ci.mRecomResult != null) {
				itemHeight +=(ci.mRecomResult.size() + 1)*DensityUtils.dip2px(22.0F, context);
			} else if(ci.mRecomList != null){
				itemHeight += (ci.mRecomList.size())*DensityUtils.dip2px(22.0F, context);
			}
			height += itemHeight;
		}
		// One fixed 65 dp is added after the loop, so an empty list still reports that height.
		height += DensityUtils.dip2px(65.0F, context);
    	return height;
    }
}
