/*
 * Carries one ring and suit search page: public fields for the keyword, singer, song and search
 * ids, plus ring and suit item lists that callers append to. isKeyWord and isSameKeyStr let a
 * caller check whether a stored result belongs to a given query. hasMore adds to the base paging
 * check by also weighing suit items against the total.
 */
package com.iflytek.http.protocol.searchringandsuit;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchRingResult extends BasePageResult
{
	private static final long serialVersionUID = -7411058955504407249L;
	public String mKeyWord;// 搜索关键字
	public String mKeyWordType; // 0：按词语繁殖铃音1：按歌曲演唱歌手搜索彩铃
	public String mKeyStr;// 当是-194是保存， 该关键字对应的key
	public String mTolerance;// 歌手容错，表示搜索的歌手名称与返回的不一致
	public String mFine;// 精确搜索

	public String mVssid; // 精准搜索的ssid
	public String mVslog; // 精准搜索的log
	public String mSinger;// 歌手名称
	public String mSong;// 歌名

	public String mSearchSid;// 搜索sid
	public String mSearchType;// 搜索类型

	public int mRingCount;// 彩铃总个数
	public int mSuitCount;// 精准匹配的彩印个数
	
	public List<RingResItem> mRingList = new ArrayList<RingResItem>();
	public List<SuitItem> mSuitList = new ArrayList<SuitItem>();
	
	public int getRingListSize()
	{
		return mRingList.size();
	}

	public void setKeyWord(String keyWord)
	{
		this.mKeyWord = keyWord;
	}

	/**
	 * Keyword, singer and song must all match through StringUtils.isEqual, so one differing field
	 * means a different query.
	 */
	public boolean isKeyWord(String keyWord, String singer, String song)
	{
		return StringUtils.isEqual(mKeyWord, keyWord)
				&& StringUtils.isEqual(mSinger, singer)
				&& StringUtils.isEqual(mSong, song);
	}
	
	/**
	 * Compares ignoring case, and gives false whenever either side is null, so two null keys never
	 * count as the same.
	 */
	public boolean isSameKeyStr(String keyStr)
	{
		if (keyStr != null && mKeyStr != null)
		{
			return keyStr.equalsIgnoreCase(mKeyStr);
		}
		
		return false;
	}
	
	public int ringSize()
	{
		// The lists are public and can be set to null from outside, so these sizes report 0 in
		// that case.
		return mRingList == null ? 0 : mRingList.size();
	}

	public int suitSize()
	{
		return mSuitList == null ? 0 : mSuitList.size();
	}
	
	public void addRing(RingResItem item)
	{
		mRingList.add(item);
	}
	
	public void addSuit(SuitItem item)
	{
		mSuitList.add(item);
	}
	
	public void addRingList(List<RingResItem> ringList)
	{
		mRingList.addAll(ringList);
	}
	
	public void addSuitList(List<SuitItem> suitList)
	{
		mSuitList.addAll(suitList);
	}
	
	/**
	 * Returns true if the base class reports more pages; otherwise it compares total minus
	 * mSuitCount with suitSize, e.g. total 40, mSuitCount 10, suitSize 25 gives 30 > 25, true,
	 * while suitSize 30 gives false.
	 */
	public boolean hasMore(int suitSize)
	{
		boolean has = super.hasMore();
		if (has)
		{
			return true;
		}
		
		return getTotal() - mSuitCount > suitSize ? true : false;
	}
}
