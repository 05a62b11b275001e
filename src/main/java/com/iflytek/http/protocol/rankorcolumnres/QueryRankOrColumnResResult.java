/*
 * Holds a page of RingResItem entries for a rank or column. merge calls the base merge and then
 * appends another page's items, so pages accumulate in the order they are merged.
 */
package com.iflytek.http.protocol.rankorcolumnres;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class QueryRankOrColumnResResult extends BasePageResult
{
	private static final long serialVersionUID = 988646092001718857L;
	public ArrayList<RingResItem> mResItems = new ArrayList<RingResItem>();

	public boolean isEmpty()
	{
		return (mResItems == null || mResItems.size() <= 0);
	}

	public RingResItem getItem(int position)
	{
		if (position >= 0 && position < mResItems.size())
		{
			return mResItems.get(position);
		}
		return null;
	}
	
	@Override
	public void merge(BasePageResult result) 
	{
		super.merge(result);
		
		// A result of another type, or an empty one, adds no items; only the base merge applies to
		// it.
		if (result instanceof QueryRankOrColumnResResult) 
		{
			QueryRankOrColumnResResult srcResult = (QueryRankOrColumnResResult) result;
			if (!srcResult.isEmpty()) {
				mResItems.addAll(srcResult.mResItems);
			}
		}
	}
	
	public int size()
	{
		return mResItems.size();
	}
}
