/*
 * Holds a page of RingResItem entries for a ranking. getItem returns null for an out-of-range
 * position instead of throwing, and isEmpty treats a null list as empty.
 */
package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class RankTopResResult extends BasePageResult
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
}
