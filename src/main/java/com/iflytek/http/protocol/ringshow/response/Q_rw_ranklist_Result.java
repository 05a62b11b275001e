/*
 * Ranking list of columns with a size and get that tolerate null, a helper to insert at the front,
 * and a merge that appends another result's columns, creating the list when needed.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ringshow.request.RingShowColumn;

import java.util.ArrayList;

public class Q_rw_ranklist_Result extends BaseResult {
	/**
	 * 排名列表
	 */
	public ArrayList<RingShowColumn> mList;


	public int size() {
		return mList != null ? mList.size() : 0;
	}
	
	/**
	 * Puts the column at index 0, shifting existing entries right, and allocates the list first if
	 * it is null.
	 */
	public void addFirst(RingShowColumn template) {
		if (mList == null) {
			mList = new ArrayList<RingShowColumn>();
		}
		mList.add(0, template);
	}
	
	/**
	 * Returns null instead of throwing for a missing list or an index outside 0..size-1; for a
	 * 3-item list, both get(3) and get(-1) return null.
	 */
	public RingShowColumn get(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }
	
	@Override
	public void merge(BaseResult r) {
        super.merge(r);
        if (r != null) {
            if (r instanceof Q_rw_ranklist_Result) {
            	Q_rw_ranklist_Result result = (Q_rw_ranklist_Result) r;
                // size() returns 0 for a null list, so result.mList is non-null inside this branch
                // and the loop cannot fail on it.
                if (result.size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<RingShowColumn>();
                    }
                    for (RingShowColumn template : result.mList) {
                    	mList.add(template);
					}
                }
            }
        }
    }
}
