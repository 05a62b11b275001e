package com.iflytek.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycategory.QueryCategoryResult$CategoryItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;

class TaoRingTabFragment$OnRefreshResultListener$2
    implements Runnable
{

	final  TaoRingTabFragment$OnRefreshResultListener listener;
    final BaseResult val$result;
    final int val$requestTypeId;

    TaoRingTabFragment$OnRefreshResultListener$2(TaoRingTabFragment$OnRefreshResultListener taoringtabfragment$onrefreshresultlistener, BaseResult baseresult, int i)
    {
        super();
        listener = taoringtabfragment$onrefreshresultlistener;
        val$result = baseresult;
        val$requestTypeId = i;
    }

    public void run()
    {
        // A successful refresh replaces the whole cached list of the current page's category and
        // rebuilds its adapter.
        if(val$result.requestSuccess())
        {
            boolean flag = true;
            int i = listener.fragment.mViewPager.getCurrentItem();
            switch(val$requestTypeId)
            {
            // Unknown ids on success return without cancelling the refresh.
            default:
                return;

            case 120: // 'x'
            case 160: // '\240'
                QueryCategoryResult$CategoryItem categoryitem = listener.fragment.mCategoryResult.getItem(i);
                // categoryitem is dereferenced here before the null check on the next branch, so a
                // missing category fails at this line when the tag is set.
                Object obj = val$result.getTag();
                // a result tagged with another category than the shown one is dropped
                if(obj != null && !obj.toString().equalsIgnoreCase(categoryitem.mId))
                    return;
                if(categoryitem != null)
                {
                    // The key combines the category id and the ring type. The in-memory entry is
                    // removed and the persistent cache overwritten before the fresh result is
                    // registered.
                    String s = listener.fragment.getCategoryRingKey(categoryitem.mId, listener.fragment.mRingType);
                    listener.fragment.mResourceMap.remove(s);
                    QueryRingResListResult queryringreslistresult = (QueryRingResListResult)val$result;
                    CacheForEverHelper.putRingResListResult(s, queryringreslistresult);
                    listener.fragment.addCategoryRingResult(categoryitem.mId, queryringreslistresult);
                    PullToRefreshListView pulltorefreshlistview = listener.fragment.mRefreshViewPagers[i];
                    ListView listview = (ListView)pulltorefreshlistview.getRefreshableView();
                    // A new adapter is built, rather than the old one notified, so the old playing
                    // index is dropped; -1 means nothing is playing.
                    RingResListAdapter ringreslistadapter = new RingResListAdapter(queryringreslistresult.getRingResList(), listener.fragment.mActivity, listview, listener.fragment, listener.fragment, categoryitem, listener.fragment.mRingType);
                    pulltorefreshlistview.setAdapter(ringreslistadapter);
                    ringreslistadapter.setPlayingIndex(-1);
                    listener.fragment.setListViewRefreshTime(i, null);
                    // If the refreshed page is the one playing, the player stops, because its rows
                    // were replaced.
                    if(i == listener.fragment.mCurPlayCategory)
                        listener.fragment.stopPlayer();
                    if(listener.fragment.mCurPlayCategory == i)
                        listener.fragment.setPlayNotifiExitSecPgFlag();
                    // hasMore decides whether pull-up loading stays enabled.
                    flag = queryringreslistresult.hasMore();
                }
                listener.fragment.cancelRefresh();
                if(flag)
                {
                    listener.fragment.mRefreshViewPagers[i].setMode(Mode.BOTH);
                    return;
                } else
                {
                    listener.fragment.mRefreshViewPagers[i].setMode(Mode.PULL_FROM_START);
                    return;
                }
            }
        } else
        {
            listener.fragment.toast(val$result.getReturnDesc());
            listener.fragment.cancelRefresh();
            return;
        }
    }
}
