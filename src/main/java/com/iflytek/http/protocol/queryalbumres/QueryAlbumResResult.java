/*
 * Holds one page of album ring items and lets later pages be appended onto it. The list starts
 * null and is created only when a merge brings items, so getItem and size treat a null list as
 * empty.
 */
package com.iflytek.http.protocol.queryalbumres;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

public class QueryAlbumResResult extends BasePageResult
{
    // 彩铃列表
    public List<RingResItem> mRingList;
    
    /**
     * Returns null both when there is no list and when index falls outside 0..size-1; for example,
     * index 3 on a three-item list gives null.
     */
    public RingResItem getItem(int index)
    {
        if (mRingList == null)
        {
            return null;
        }
        
        if (index < 0 || index >= mRingList.size())
        {
            return null;
        }
        
        return mRingList.get(index);
    }
    
    public int size()
    {
        return mRingList == null ? 0 : mRingList.size();
    }

    @Override
    public void merge(BasePageResult result)
    {
        // The base merge runs first, then the other album result's ring items are appended in
        // their own order, so merging page 2 after page 1 keeps page order.
        super.merge(result);
        if (result != null && result instanceof QueryAlbumResResult)
        {
            List<RingResItem> other = ((QueryAlbumResResult)result).mRingList;
            if (other != null)
            {
                if (mRingList == null)
                {
                    mRingList = new ArrayList<RingResItem>();
                }
                mRingList.addAll(other);
            }
        }
    }
}
