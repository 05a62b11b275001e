package com.iflytek.ui.fragment;

import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycategory.QueryCategoryResult$CategoryItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;

class TaoRingTabFragment$OnQueryMoreResultListener$2
    implements Runnable
{

	final TaoRingTabFragment$OnQueryMoreResultListener listener;
    final BaseResult val$result;
    final int val$requestTypeId;

    TaoRingTabFragment$OnQueryMoreResultListener$2(TaoRingTabFragment$OnQueryMoreResultListener taoringtabfragment$onquerymoreresultlistener, BaseResult baseresult, int i)
    {
        super();
        listener = taoringtabfragment$onquerymoreresultlistener;
        val$result = baseresult;
        val$requestTypeId = i;
    }

    /**
     * Merges a further page into the cached result of the current tab's category.
     */
    public void run()
    {
        if(val$result.requestSuccess())
        {
            // flag stays true when the category or its cached result is missing, so the list keeps
            // pull-up enabled.
            boolean flag = true;
            switch(val$requestTypeId)
            {
            // For other request ids on success, no load-more cancel runs.
            default:
                break;

            case 120: // 'x'
            case 160: // '\240'
                // The tab index is read when the result arrives, so the page goes to whichever tab
                // is current by then.
                int i = listener.fragment.getTabIndex();
                QueryCategoryResult$CategoryItem categoryitem = listener.fragment.mCategoryResult.getItem(i);
                if(categoryitem != null)
                {
                    String s = categoryitem.mId;
                    QueryRingResListResult queryringreslistresult = listener.fragment.getCategoryRingResult(s);
                    if(queryringreslistresult != null)
                    {
                        QueryRingResListResult queryringreslistresult1 = (QueryRingResListResult)val$result;
                        // Merges the new result's data, then appends its rows to the existing
                        // list.
                        queryringreslistresult.merge(queryringreslistresult1);
                        queryringreslistresult.addList(queryringreslistresult1.getRingResList());
                        ((RingResListAdapter)((HeaderViewListAdapter)listener.fragment.mRefreshViewPagers[i].getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        flag = queryringreslistresult1.hasMore();
                    }
                }
                listener.fragment.cancelMoreRequest();
                // BOTH keeps pull-up loading open. PULL_FROM_START turns it off once the server
                // reports no more pages.
                if(flag)
                {
                    listener.fragment.mRefreshViewPagers[i].setMode(Mode.BOTH);
                    return;
                } else
                {
                    listener.fragment.mRefreshViewPagers[i].setMode(Mode.PULL_FROM_START);
                }
                return;
            }
        } else
        {
            listener.fragment.toast(val$result.getReturnDesc());
            listener.fragment.cancelMoreRequest();
        }
    }
}
