/*
 * Holds one top-level comment parsed from JSON, its inline replies in mRecomList and the server's
 * reply count in mRecomCount. Replies fetched by loading more live in mRecomResult. A reply posted
 * locally goes into both lists and into mAddRecomList, so filterAddRecom can drop it when a later
 * fetch returns it again. The has/get helpers compare these lists with the counts to tell whether
 * replies remain.
 */
package com.iflytek.http.protocol.queryalbumcomment;

import com.content.codec.AlbumAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryreplay.QueryReplyResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mCommentId;
	public String mUserId;
	public String mUserHead; 
	public String mUserName;
	public String mUserType = "0";
	public String mContent;
	public String mImgUrl;
	public String mSImgUrl;
	public String mCreatedTime;
	public RingResItem mRingItem;	
	public List<ReComment> mRecomList;

	public int mRecomCount;//回复的总数
	public List<ReComment> mAddRecomList  = new ArrayList<ReComment>(); //读取回复列表后新增的回复
	/**
	 * When true, replies are shown from mRecomResult rather than the inline list, and addRecom
	 * then skips mRecomList.
	 */
	public boolean mShowAllRecom = false;
	
	public QueryReplyResult mRecomResult; //加载更多回复保存的结果

	public CommentItem() {
	}
	
	/**
	 * Each field is set only when its key is present, so missing keys leave the defaults, such as
	 * mUserType "0".
	 */
	public CommentItem(JSONObject json){
		if (json.containsKey("commentid")) {
			mCommentId = json.getString("commentid");
		}
		if (json.containsKey("userid")) {
			mUserId = json.getString("userid");
		}
		if (json.containsKey("userhead")) {
			mUserHead = json.getString("userhead");
		}
		if (json.containsKey("username")) {
			mUserName = json.getString("username");
		}
		if (json.containsKey("usertype")) {
			mUserType = json.getString("usertype");
		}
		if (json.containsKey("content")) {
			String encodeStr = json.getString("content");
			// Content is decoded with AlbumAdapter.decode; on any exception the raw text is kept,
			// and an empty value leaves mContent unset.
			if(StringUtils.isNotEmpty(encodeStr)){
				try{
					mContent = AlbumAdapter.decode(encodeStr);
				}catch(Exception e){
					mContent = encodeStr;
				}
			}
		}
		if (json.containsKey("imageurl")) {
			mImgUrl = json.getString("imageurl");
		}
		if (json.containsKey("simgurl")) {
			mSImgUrl = json.getString("simgurl");
		}
		if (json.containsKey("createdtime")) {
			mCreatedTime = json.getString("createdtime");
		}
		if (json.containsKey("createdtime")) {// 没用，且不理解
			mCreatedTime = json.getString("createdtime");
		}
		if (json.containsKey("recommenttimes")) {
			mRecomCount = NumberUtils.toInt(json.getString("recommenttimes"), 0);
		}
		if (json.containsKey("ringitem")) {
			JSONObject ringItem = json.getJSONObject("ringitem");
			if(ringItem != null){
				mRingItem = new RingResItem(ringItem);
			}
		}
		
		if (json.containsKey("recomments")) {
			JSONArray recommentlist = json.getJSONArray("recomments");
			if(recommentlist != null){
				Iterator<Object> iterRecomments = recommentlist.iterator();
				ReComment the;
				mRecomList = new ArrayList<ReComment>();
				while (iterRecomments.hasNext()) {
					// Each array entry is cast to JSONObject, so a non-object entry throws
					// ClassCastException.
					JSONObject object = (JSONObject) iterRecomments.next();
					the = new ReComment(object);
					mRecomList.add(the);
				}
			}
		}
	}
	public int getReComSize(){
		return mRecomList != null ? mRecomList.size() : 0;
	}

	public void addRecom(ReComment reCom){
		if(reCom != null){
			if(!mShowAllRecom){
				if(mRecomList != null)
					mRecomList.add(reCom);
				else{
					mRecomList = new ArrayList<ReComment>();
					mRecomList.add(reCom);
				}
			}
			// The local reply also goes into an already-loaded reply result, with its total raised
			// by one, and is remembered for later filtering.
			if(mRecomResult != null && mRecomResult.size() > 0){
				mRecomResult.addItem(reCom);
				mRecomResult.setTotal(mRecomResult.getTotal() + 1);
				mAddRecomList.add(reCom);
			}
			// The count grows for every non-null reply, even when no list received it.
			mRecomCount ++;
		}
	}
	
	/**
	 * A position at or past the list size is ignored, and mRecomCount is left unchanged.
	 */
	public void removeRecom(int position){
		if(mRecomList != null &&(mRecomList.size() > position)){
			mRecomList.remove(position);
		}		
	}

	
	//把已经读过的过滤掉，防止重复读到
	public void filterAddRecom(List<ReComment> recomList){
		// For each incoming reply whose id matches a locally added one, that local copy is removed
		// from mAddRecomList and mRecomResult. i is stepped back so the same incoming reply is
		// checked again, and break leaves the for-each right after the removal. Without a loaded
		// mRecomResult a match removes nothing.
		if(recomList != null && recomList.size() > 0 && mAddRecomList != null && mAddRecomList.size() > 0){
			for(int i = 0; i < recomList.size(); i ++)  {
				ReComment newCommnet = recomList.get(i);
				for(ReComment addComment : mAddRecomList){
					if((addComment.mCommentId != null) && addComment.mCommentId.equals(newCommnet.mCommentId)){
						if(mRecomResult != null && mRecomResult.size() > 0){
							mAddRecomList.remove(addComment);
							mRecomResult.mRecommentList.remove(addComment);
							i --;
						}
						break;
					}
						
				}
			}
		}
	}

	public boolean hasReComResult(){
		return mRecomResult != null && mRecomResult.mRecommentList != null && mRecomResult.mRecommentList.size() > 0;
	}
	
	public boolean hasMoreRecom(){
		// Example: 3 inline replies and mRecomCount 5 give true.
		return mRecomList != null && mRecomList.size() < mRecomCount;
	}
	
	public boolean hasGetAllRing(){
		// True once the fetched replies reach the server total, for example 10 of 10.
		return mRecomResult != null && mRecomResult.mRecommentList != null && mRecomResult.mRecommentList.size() >= mRecomResult.getTotal();
	}
	
	public int getRemRecomSize(){
		int remCount = 0;
		if(mRecomResult != null){
			// A negative difference is clamped to 0 below.
			remCount = mRecomResult.getTotal() - mRecomResult.size();
		}
		return remCount > 0 ? remCount : 0;
	}
	
}
