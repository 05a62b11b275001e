package com.iflytek.ui.fragment;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.querycategory.QueryCategoryResult$CategoryItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult$RingResItem;
import com.iflytek.playnotification.PlayNotifier;

 /**
  * Play detail data that also carries the category and ring item, so playback can be traced back
  * to its list row.
  */
 public class TaoRingTabFragment$TaoRingPlayDetailData extends BaseBLIVFragment.PlayDetailData
 {

     public TaoRingTabFragment$TaoRingPlayDetailData(TaoRingTabFragment taoringtabfragment, int i, int j, BaseAdapter baseadapter, PlayNotifier playnotifier, QueryCategoryResult$CategoryItem categoryitem, QueryRingResListResult$RingResItem ringresitem)
     {
         super(i, j, baseadapter, playnotifier);
         fragment = taoringtabfragment;
         mCatItem = categoryitem;
         mRingItem = ringresitem;
     }

     public QueryCategoryResult$CategoryItem mCatItem;
     public QueryRingResListResult$RingResItem mRingItem;
	final TaoRingTabFragment fragment;
 }
