/*
 * Carries a ring item's details, its author and the current page of comments; the comment list
 * starts empty.
 */
package com.iflytek.http.protocol.queryringandcmt;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询铃声详情以及热门评论的返回数据对象
 * 
 */
public class QueryRingAndCmtResult extends BasePageResult {

	private static final long serialVersionUID = 1L;

	public RingResItem mRingResItem;

	public AuthorItem mAuthor;

	public List<CommentItem> mCommentList = new ArrayList<CommentItem>();

	/**
	 * 获取当前页的评论条数
	 */
	public int commentSize() {
		// Counts a null list as zero, since the public field can be reassigned.
		return mCommentList != null ? mCommentList.size() : 0;
	}
}
