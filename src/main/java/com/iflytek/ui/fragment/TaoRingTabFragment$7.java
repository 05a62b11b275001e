package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$7
    implements Runnable
{

	final TaoRingTabFragment fragment;
    final RingResListAdapter val$adapter;
    final int val$curSize;
    final int val$total;

    TaoRingTabFragment$7(TaoRingTabFragment taoringtabfragment, RingResListAdapter ringreslistadapter, int i, int j)
    {
        super();
        fragment = taoringtabfragment;
        val$adapter = ringreslistadapter;
        val$curSize = i;
        val$total = j;
    }

    public void run()
    {
        // Progress is ignored while the adapter is in state 2. mProgressTick cycles 0..4, so after
        // 4 comes 0.
        if(val$adapter.getDownloadState() != 2)
        {
            LogUtil.log("ringlog", (new StringBuilder()).append("\u4E0B\u8F7D\u8FDB\u5EA6\uFF1A").append(val$curSize).append("/").append(val$total).toString());
            val$adapter.setProgress(val$curSize, val$total);
            fragment.mProgressTick = (fragment.mProgressTick + 1) % 5;
        }
    }
}
