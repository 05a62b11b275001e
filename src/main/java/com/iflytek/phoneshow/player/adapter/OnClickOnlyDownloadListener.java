/*
 * Forwards a tap on the open row's download-only button to onClickOnlyDownload with the stored
 * position and item; the adapter binds it only when download is enabled and the item can be set
 * locally.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

class OnClickOnlyDownloadListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickOnlyDownloadListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.mListener != null)
        {
            owner.mListener.onClickOnlyDownload(mPosition, mInfo);
        }
    }
}
