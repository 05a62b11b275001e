/*
 * Holds one page of ring items returned by a paged query, with a bounds-checked lookup by
 * position.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class ExcWorkRingListResult extends BasePageResult {

    /**
     * The list starts empty, so a new result reads as empty before any items are added.
     */
    public ExcWorkRingListResult() {
        mResItems = new ArrayList<RingResItem>();
    }

    private static final long serialVersionUID = 988646092001718857L;

    public ArrayList<RingResItem> mResItems;

    public boolean isEmpty() {
        if (mResItems == null || mResItems.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for any position outside 0 to size minus one, so a position of 3 on a
     * three-item list yields null rather than throwing.
     */
    public RingResItem getItem(int position) {
        if (position >= 0 && position < mResItems.size()) {
            return mResItems.get(position);
        }
        return null;
    }
}
