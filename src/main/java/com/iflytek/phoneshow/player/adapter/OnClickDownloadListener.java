/*
 * Forwards a tap on the open row's local-ringtone button to onClickDownload with the stored
 * position and item, doing nothing when the adapter has no outside listener; the position is not
 * range-checked.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

class OnClickDownloadListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickDownloadListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.mListener != null)
        {
            owner.mListener.onClickDownload(mPosition, mInfo);
        }
    }
}
