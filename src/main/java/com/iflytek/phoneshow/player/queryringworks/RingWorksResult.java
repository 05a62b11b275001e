/*
 * Holds one page of RingResItem entries on top of the base paging fields, and can fold a later
 * page into itself.
 */
package com.iflytek.phoneshow.player.queryringworks;

import com.iflytek.phoneshow.player.BasePageResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

import java.util.ArrayList;

public class RingWorksResult extends BasePageResult {
	private static final long serialVersionUID = 988646092001718857L;

	public ArrayList<RingResItem> mResItems;

	public RingWorksResult() {
		mResItems = new ArrayList<RingResItem>();
	}

	public void mergeInfo(RingWorksResult newData) {
		if (newData == null) {
			return;
		}

		// A page with the same index as the current one is ignored, so the same page cannot add
		// its items twice. For example, current page 1 merges page 2, but merging page 1 again
		// changes nothing.
		if (newData.getPageIndex() != this.getPageIndex()) {
			super.merge(newData);
			mResItems.addAll(newData.mResItems);
		}
	}

	public boolean isEmpty() {
		if (mResItems == null || mResItems.size() <= 0) {
			return true;
		}

		return false;
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public RingResItem getItem(int index) {
		if (index < 0 || index >= mResItems.size()) {
			return null;
		}
		return mResItems.get(index);
	}
}
