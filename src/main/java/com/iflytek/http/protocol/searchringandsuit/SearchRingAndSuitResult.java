/*
 * Paged search result that holds rings and suits in two lists, together with the query terms and
 * search identifiers the response came with. isKeyWord and isSameKeyStr let a caller check whether
 * this result belongs to a given query. hasMore adds a count-based check to the base paging check.
 */
package com.iflytek.http.protocol.searchringandsuit;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索铃声或者套装结果
 */
public class SearchRingAndSuitResult extends BasePageResult
{

	private static final long serialVersionUID = -7411058955504407249L;

	public List mRingList = new ArrayList();
	
	public List mSuitList = new ArrayList();
	
	public String mKeyWord;
	
	public String mKeyStr;
	
	/**铃声搜索服务标识*/
	public String mVssid;
	
	/**铃声搜索日志唯一标识*/
	public String mVslog;
	
	/** 铃声搜索sid */
	public String mSearchSid;
	
	/**铃声搜索类别*/
	public String mSearchType;
	
	/**语义精细化字段*/
	public String mFine;
	
	/** 歌名 */
	public String mSong;
	
	/** 歌手 */
	public String mSinger;
	
	public int mRingCount;
	
	public int mSuitCount;
	
	public void addRing(RingResItem ring){
		mRingList.add(ring);
	}
	
	public void addRingList(List list){
		 mRingList.addAll(list);
	}
	
	public int getRingListSize(){
		return mRingList.size();
	}

	public boolean hasMore(int size){
		// Example: total 30, mSuitCount 5, size 20. Since 30 - 5 = 25 > 20, more is reported even
		// when the base check says no.
		return super.hasMore() || getTotal() - mSuitCount > size;
	}
	
	/**
	 * keyword, singer and song must all match the stored values.
	 */
	public boolean isKeyWord(String keyword,String singer,String song){
		return ObjectUtils.isEqual(mKeyWord, keyword)
		&& ObjectUtils.isEqual(mSinger, singer)
		&& ObjectUtils.isEqual(mSong, song);
	}
	
	public boolean isSameKeyStr(String keyStr){
		// Unlike isKeyWord, a null on either side never matches, and letter case is ignored.
		if(keyStr == null ||  mKeyStr == null){
			return false;
		}
		
		return keyStr.equalsIgnoreCase(this.mKeyStr);
	}
	
	/**
	 * Returns 0 if mRingList was set to null. getRingListSize has no such check.
	 */
	public int ringSize(){
		return mRingList == null?0:mRingList.size();
	}
	
	public void addSuit(SuitItem suit){
		mSuitList.add(suit);
	}
	
	public void addSuitList(List list){
		 mSuitList.addAll(list);
	}
	
	public void setKeyWord(String keyword){
		this.mKeyWord = keyword;
	}
	
	public int suitSize(){
		return mSuitList == null?0:mSuitList.size();
	}
}
