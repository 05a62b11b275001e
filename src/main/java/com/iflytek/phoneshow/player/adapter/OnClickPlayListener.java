/*
 * Forwards a tap on a row's play button to onClickPlay with the stored position and item, ignoring
 * the tap when the position is negative or the adapter has no outside listener.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * 铃声播控监听
 */
class OnClickPlayListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickPlayListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (mPosition >= 0 && owner.mListener != null)
        {
            owner.mListener.onClickPlay(mPosition, mInfo);
        }
    }
}
