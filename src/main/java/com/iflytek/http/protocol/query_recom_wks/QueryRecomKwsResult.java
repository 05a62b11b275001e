/*
 * Result holding two ring lists, keyword matches qwks and paged rings pwks; getTotalSize adds
 * their sizes, counting a null list as zero, so 3 and null give 3.
 */
package com.iflytek.http.protocol.query_recom_wks;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class QueryRecomKwsResult extends BasePageResult {
	
	/**
	 * 推荐关键字结果列表
	 */
	public ArrayList<RingResItem> qwks;
	
	/**
	 * 分页铃声结果列表
	 */
	public ArrayList<RingResItem> pwks;
	

	public int getTotalSize() {
		int total = 0;
		total += qwks != null ? qwks.size() : 0;
		total += pwks != null ? pwks.size() : 0;
		return total; 
	}
	
}
