/*
 * Forwards a tap on the open row's share button to onClickShare with the stored position and item;
 * the adapter binds it only for items that allow sharing.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

class OnClickShareListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickShareListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.mListener != null)
        {
            owner.mListener.onClickShare(mPosition, mInfo);
        }
    }
}
