/*
 * Paged list of the user's saved ringshow items, where merge appends every item of the next page
 * in order without checking for duplicates.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;

import java.util.ArrayList;

public class Q_rs_storedlist_Result extends BasePageResult {
	/**
	 * 我的收藏列表
	 */
	public ArrayList<RingShowItem> mRingShowList;

	/**
	 * Returns 0 when the list is null.
	 */
	public int size() {
		return mRingShowList != null ? mRingShowList.size() : 0;
	}
	
	@Override
	public void merge(BasePageResult r) {
        super.merge(r);
        if (r != null) {
            if (r instanceof Q_rs_storedlist_Result) {
                Q_rs_storedlist_Result result = (Q_rs_storedlist_Result) r;
                if (result.mRingShowList != null) {
                    // The list is created on demand, so a first page that arrived with a null list
                    // still accepts items from later pages.
                    if (this.mRingShowList == null) {
                        this.mRingShowList = new ArrayList<RingShowItem>();
                    }
                    for (RingShowItem plistInfoItem : result.mRingShowList) {
                    	mRingShowList.add(plistInfoItem);
					}
                }
            }
        }
    }
}
