/*
 * Pages ring resource items and appends later pages onto an earlier result through mergeInfo.
 */
package com.iflytek.http.protocol.queryringworks;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;

public class RingWorksResult extends BasePageResult {
    private static final long serialVersionUID = 988646092001718857L;

    public ArrayList<RingResItem> mResItems = new ArrayList<RingResItem>();

    /**
     * Skips null and any source whose page index equals this one's, so the same page is not
     * appended twice; otherwise merges the base paging state first, then appends the items.
     */
    public void mergeInfo(RingWorksResult sourceObject) {
        if (sourceObject == null || sourceObject.getPageIndex() == this.getPageIndex()) {
            return ;
        }

        super.merge(sourceObject);

        mResItems.addAll(sourceObject.mResItems);
    }

    public boolean isEmpty() {
        return mResItems == null || mResItems.size() <= 0;
    }

    /**
     * Returns null for any index outside 0 to size-1 instead of throwing.
     */
    public RingResItem getItem(int iPos) {
        return iPos < 0 || iPos >= mResItems.size() ? null : mResItems.get(iPos);
    }
}
