/*
 * Holds one page of ring items plus a recm value, and merges a later page in by appending its
 * items and taking its recm value.
 */
package com.iflytek.http.protocol.queryrecm;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class RecmResResult extends BasePageResult {

	public ArrayList<RingResItem> pwks;

	public String recm = "0";

	/**
	 * 是否为空
	 */
	public boolean isEmpty() {
		return pwks == null || pwks.isEmpty();
	}
	
	@Override
	public void merge(BasePageResult result) {
		super.merge(result);
		if (result == null) {
			return;
		}
		// When this result has no list, nothing from the incoming page is kept, not even its recm
		// value, though super.merge above has already run.
		if (this.pwks == null) {
			return;
		}
		if (result instanceof RecmResResult) {
			RecmResResult retResult = (RecmResResult) result;
			if (retResult.pwks != null && retResult.pwks.size() > 0) {
				pwks.addAll(retResult.pwks);
			}
			
			this.recm = retResult.recm;
		}
	}
}
