/*
 * Paged ranking list of ringshow items. Merge appends each new page, skips items whose id was
 * already merged, and carries forward the server's paging index mSindex for the next request.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;

import java.util.ArrayList;

public class Q_RingShow_Ranking_Result extends BasePageResult {
	/**
	 * 彩秀列表
	 */
	public ArrayList<RingShowItem> mRingShowList;
	/**
	 * 用来分页
	 */
	public String mSindex;
	
	/**
	 * Ids added through merge, used to drop duplicates across pages; ids of items from the initial
	 * list or from addRingShow are not recorded here.
	 */
	public ArrayList<String> mIds = new ArrayList<String>();
	
	

	public int size() {
		return mRingShowList != null ? mRingShowList.size() : 0;
	}
	
	@Override
	public void merge(BasePageResult r) {
        super.merge(r);
        if (r != null) {
            if (r instanceof Q_RingShow_Ranking_Result) {
            	Q_RingShow_Ranking_Result result = (Q_RingShow_Ranking_Result) r;
                // The paging index is always taken from the newer page, even when that page brings
                // no items.
                this.mSindex = result.mSindex; 
                if (result.mRingShowList != null) {
                    if (this.mRingShowList == null) {
                        this.mRingShowList = new ArrayList<RingShowItem>();
                    }
                    for (RingShowItem plistInfoItem : result.mRingShowList) {
						// Example: with ids A and B already merged, an incoming page of A and C
						// adds only C. The isEmpty test just skips the contains scan on the first
						// merge.
						if (mIds != null && !mIds.isEmpty() && mIds.contains(plistInfoItem.id)) {
							continue;
						}
						mRingShowList.add(plistInfoItem);
						mIds.add(plistInfoItem.id);
					}
                }
            }
        }
    }
	
	public boolean isEmpty() {
		return mRingShowList == null || mRingShowList.isEmpty();
	}
	
	/**
	 * Inserts at position, creating the list first if needed; on a new list only position 0 is
	 * accepted, and any other position throws from ArrayList.add.
	 */
	public void addRingShow(RingShowItem ringShow, int position) {
	    if (mRingShowList != null) {
	        mRingShowList.add(position, ringShow);
	    } else {
	        mRingShowList = new ArrayList<RingShowItem>();
	        mRingShowList.add(position, ringShow);
	    }
	}
}
