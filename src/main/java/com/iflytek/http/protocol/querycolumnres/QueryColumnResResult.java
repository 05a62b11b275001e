/*
 * Page result holding ring items in wks, which starts as an empty list; size and isEmpty treat a
 * null list as empty.
 */
package com.iflytek.http.protocol.querycolumnres;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

/**
 * 					查询专栏中的铃声
 */
public class QueryColumnResResult extends BasePageResult {

	private static final long serialVersionUID = 7134141740582271082L;

	public ArrayList<RingResItem> wks = new ArrayList<RingResItem>();

	public int size() {
		return wks != null ? wks.size() : 0;
	}

	public boolean isEmpty() {
		return wks == null || wks.size() <= 0;
	}
}
