/*
 * Collects the feed entries for one page; the list is created empty so items can be appended
 * without a null check.
 */
package com.iflytek.http.protocol.queryfrienddynamic;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QueryFriendDynamicResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public List<FriendsDymInfo2> mDymList;

    public QueryFriendDynamicResult() {
        mDymList = new ArrayList<FriendsDymInfo2>();
    }

    /**
     * Appends in call order; null items and duplicates are kept as given.
     */
    public void addDymItem(FriendsDymInfo2 item) {
        mDymList.add(item);
    }

    public boolean isEmpty() {
        return mDymList.isEmpty();
    }

    public int size() {
        return mDymList.size();
    }
}
