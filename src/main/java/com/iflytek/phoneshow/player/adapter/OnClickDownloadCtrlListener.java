/*
 * Forwards a tap on the open row's download control image to onClickDownloadCtrl with the stored
 * position and item; unlike the play and comment listeners it does not check for a negative
 * position.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

class OnClickDownloadCtrlListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickDownloadCtrlListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.mListener != null)
        {
            owner.mListener.onClickDownloadCtrl(mPosition, mInfo);
        }
    }
}
