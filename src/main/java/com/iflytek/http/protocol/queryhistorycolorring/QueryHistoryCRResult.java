/*
 * Paged result for the ring history query that accumulates history entries across pages.
 */
package com.iflytek.http.protocol.queryhistorycolorring;

import com.iflytek.http.protocol.BasePageResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史铃音查询响应结果
 */
public class QueryHistoryCRResult extends BasePageResult implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	public List mHistoryCRList = new ArrayList();
	
	public boolean isEmpty()
	{
	    return null == mHistoryCRList || mHistoryCRList.isEmpty();
	}
	
	/**
	 * 合并历史彩铃数据
	 */
	public void mergeInfo(QueryHistoryCRResult result)
	{
	    if (null != result)
	    {
	        // A page whose index equals this result's index is skipped, so merging that page twice
	        // adds nothing. Any other page goes through the base merge and has its entries
	        // appended.
	        if (result.getPageIndex() != this.getPageIndex())
	        {
	            super.merge(result);
	            mHistoryCRList.addAll(result.mHistoryCRList);
	        }
	    }
	}
}
