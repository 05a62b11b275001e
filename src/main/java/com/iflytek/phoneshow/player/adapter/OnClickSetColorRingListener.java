/*
 * Forwards a tap on the open row's colour-ring button to onClickSetColorRing with the stored
 * position and item; the adapter binds it only when the colour-ring button applies to the item.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * 设置彩铃
 */
class OnClickSetColorRingListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickSetColorRingListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.mListener != null)
        {
            owner.mListener.onClickSetColorRing(mPosition, mInfo);
        }
    }
}
