/*
 * Applies one progress report, curSize of total, to the adapter and advances the fragment's shared
 * mProgressTick counter.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$DownloadProgressRunnable
    implements Runnable
{

	final TaoRingTabFragment fragment;
    final RingResListAdapter adapter;
    /**
     * Copied at construction, so each queued report keeps its own values. Example: reports 10/100
     * and 20/100 posted in turn arrive as two runnables, and each one sets its own numbers.
     */
    final int curSize;
    final int total;

    TaoRingTabFragment$DownloadProgressRunnable(TaoRingTabFragment fragment, RingResListAdapter adapter, int curSize, int total)
    {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.curSize = curSize;
        this.total = total;
    }

    public void run()
    {
        // Progress is ignored while the adapter is in state 2. mProgressTick cycles 0..4, so after
        // 4 comes 0.
        if(adapter.getDownloadState() != 2)
        {
            LogUtil.log("ringlog", (new StringBuilder()).append("\u4E0B\u8F7D\u8FDB\u5EA6\uFF1A").append(curSize).append("/").append(total).toString());
            adapter.setProgress(curSize, total);
            fragment.mProgressTick = (fragment.mProgressTick + 1) % 5;
        }
    }
}
