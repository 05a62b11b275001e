/*
 * Page result holding a list of RevbItem; size reports zero when the list is null.
 */
package com.iflytek.http.protocol.revbs;

import com.iflytek.http.protocol.BasePageResult;

import java.util.List;

public class QueryRevbsResult extends BasePageResult
{
	public List<RevbItem> mList;

	public int size()
	{
		return mList != null ? mList.size() : 0;
	}
}
