/*
 * Handles a tap on a row's title area by asking the outside listener to open the row and, in most
 * cases, to play it, always reporting open before play. Only a tap on the row that is already
 * open, while the player is not playing, opens without playing.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * 铃声条目点击监听
 */
class OnClickRingItemListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickRingItemListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (mPosition >= 0 && owner.mListener != null)
        {
            // Example: row 2 open and player not playing: tapping row 2 reports only onClickOpen,
            // tapping row 4 reports open then play; with no open row, or while playing, both calls
            // are made.
            if (owner.mOpeningItem != -1 && !PlayerHelper.isPlayerPlaying(HomeActivity.getInstance().getContext()))
            {
                if (owner.mOpeningItem == mPosition)
                {
                    owner.mListener.onClickOpen(mPosition, mInfo);
                }
                else
                {
                    owner.mListener.onClickOpen(mPosition, mInfo);
                    owner.mListener.onClickPlay(mPosition, mInfo);
                }
            }
            else
            {
                owner.mListener.onClickOpen(mPosition, mInfo);
                owner.mListener.onClickPlay(mPosition, mInfo);
            }
        }
    }
}
