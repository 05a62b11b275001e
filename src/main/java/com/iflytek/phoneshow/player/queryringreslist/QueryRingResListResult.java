/*
 * Holds one page of ring resources together with the paging and status fields inherited from
 * BasePageResult. The parser appends items one by one, and callers can merge further pages with
 * addList or read items by position.
 */
package com.iflytek.phoneshow.player.queryringreslist;

import com.iflytek.phoneshow.player.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QueryRingResListResult extends BasePageResult {

    private static final long serialVersionUID = 6993526016083837995L;
    /**
     * The list starts empty, so isEmpty, size and add work before any setter call.
     */
    private List<RingResItem> mRingResList = new ArrayList<RingResItem>();

    public boolean isEmpty() {
        return mRingResList.isEmpty();
    }

    public List<RingResItem> getRingResList() {
        return mRingResList;
    }

    public int getRingResListSize() {
        return mRingResList.size();
    }

    public void setRingResList(List<RingResItem> ringResList) {
        // The given list is stored as is, not copied, and a null argument makes later list calls
        // throw.
        this.mRingResList = ringResList;
    }

    public void addItem(RingResItem item) {
        mRingResList.add(item);
    }

    public void addList(List<RingResItem> list) {
        mRingResList.addAll(list);
    }

    public RingResItem getRingItem(int position) {
        RingResItem ringResItem = null;
        // Positions outside the list give null, not an exception: with 3 items, position 3 or -1
        // returns null.
        if (position >= 0 && position < mRingResList.size()) {
            ringResItem = mRingResList.get(position);
        }

        return ringResItem;
    }

}
