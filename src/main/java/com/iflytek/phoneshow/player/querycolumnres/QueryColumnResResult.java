/*
 * Holds one page of ring resources for a column; the list starts empty.
 */
package com.iflytek.phoneshow.player.querycolumnres;

import com.iflytek.phoneshow.player.BasePageResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

import java.util.ArrayList;

public class QueryColumnResResult extends BasePageResult {
    private static final long serialVersionUID = 7134141740582271082L;
    public ArrayList<RingResItem> wks;

	public QueryColumnResResult() {
		super();
		wks = new ArrayList<RingResItem>();
	}


	/**
	 * size and isEmpty both treat a null list as empty, since wks is public and can be reassigned.
	 */
	public int size() {
		return wks != null ? wks.size() : 0;
	}


	public boolean isEmpty() {
		return wks == null || wks.size() <= 0;
	}
}
