/*
 * Paged result holding a ring list and a recommendation name; merge runs the base merge, then
 * appends the next page's rings to pwks and takes that page's recm.
 */
package com.iflytek.http.protocol.query_recom_res;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class QueryRecomResResult extends BasePageResult {
	
	
	/**
	 * 分页铃声结果列表
	 */
	public ArrayList<RingResItem> pwks;
	
	/**
	 * 推荐名称
	 */
	public String recm;

	@Override
	public void merge(BasePageResult result) {
		super.merge(result);
		// Nothing is appended when pwks is null here, and recm is replaced even when the incoming
		// page has no rings.
		if (result != null && pwks != null) {
			if (result instanceof QueryRecomResResult) {
				// 追加 pwks
				ArrayList<RingResItem> rowsTemp = ((QueryRecomResResult) result).pwks;
				if (rowsTemp != null && rowsTemp.size() > 0) {
					pwks.addAll(rowsTemp);
				}
				recm = ((QueryRecomResResult) result).recm;
			}
		}
	}
}
