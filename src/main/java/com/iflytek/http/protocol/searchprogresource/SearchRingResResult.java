/*
 * Holds one page of a ring search result, keeping exact matches and related items in two separate
 * lists along with the keyword, the match count and a label-search flag. getResList joins both
 * lists into one view with matches first. mergeResult calls the base merge and then appends
 * another page's lists, so items pile up in the order pages arrive. getRelateTotalCount works out
 * the related total from the base total and the match count.
 */
package com.iflytek.http.protocol.searchprogresource;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

public class SearchRingResResult extends BasePageResult
{
	private String mKeyWord;
	private int mMatchCount;
	private ArrayList<RingResItem> mRingResList = new ArrayList<RingResItem>();
	private ArrayList<RingResItem> mRelateList = new ArrayList<RingResItem>();
	private boolean mIsLabel = false;//是否是标签搜索结果

	/**
	 * 设置是否是标签搜索结果
	 * @param isLabel
	 */
	public void setIsLabelResult(boolean isLabel){
		mIsLabel = isLabel;
	}

	/**
	 * 判断是否是标签搜索结果
	 * @return true表示是标签搜索结果，false表示普通搜索
	 */
	public boolean isLabelResult(){
		return mIsLabel;
	}
	
	/**
	 * A null or non-numeric value such as "abc" sets the count to 0 instead of throwing.
	 */
	public void setMatchCount(String v)
	{
		try
		{
			mMatchCount = Integer.parseInt(v);
		}
		catch (Exception e)
		{
			mMatchCount = 0;
		}
	}
	
	public int getMatchCount()
	{
		return mMatchCount;
	}
	
	public void setKeyWord(String v)
	{
		mKeyWord = v;
	}
	
	public String getKeyWord()
	{
		return mKeyWord;
	}
	
	public void addMatchItem(RingResItem item)
	{
		mRingResList.add(item);
	}
	
	public int getMatchSize()
	{
		return mRingResList.size();
	}
	
	/**
	 * Returns the live list, so callers' changes show up in getMatchSize and getResList.
	 */
	public ArrayList<RingResItem> getMatchList()
	{
		return mRingResList;
	}

	/**
	 * Builds a new list each call, so adding to the result leaves both stored lists unchanged;
	 * with 3 matches and 2 related items it holds 5, matches at indexes 0 to 2.
	 */
	public List<RingResItem> getResList()
	{
		List<RingResItem> sumList = new ArrayList<RingResItem>();
		sumList.addAll(mRingResList);
		sumList.addAll(mRelateList);
		return sumList;
	}
	
	/**
	 * Appends to the related items already held instead of replacing them.
	 */
	public void setRelateList(ArrayList<RingResItem> relateList)
	{
		mRelateList.addAll(relateList);
	}
	
	public void addRelateItem(RingResItem item)
	{
		mRelateList.add(item);
	}
	
	/**
	 * 单曲联想
	 */
	public int getRelateSize()
	{
		return mRelateList.size();
	}
	
	/**
	 * 联想的总数
	 */
	public int getRelateTotalCount()
	{
		// A total of 50 with a match count of 20 gives 30; if setMatchCount never ran, the count
		// is 0 and the whole total comes back.
		return getTotal() - mMatchCount;
	}
	
	public ArrayList<RingResItem> getRelateList()
	{
		return mRelateList;
	}

	public void mergeResult(SearchRingResResult result)
	{
		super.merge(result);
		
		mRingResList.addAll(result.mRingResList);
		mRelateList.addAll(result.mRelateList);
	}
}
