/*
 * Handles a tap on a row's title area, turning it into onClickOpen, onClickPlay or both, depending
 * on the open row and the player. It does nothing when the adapter has no mListener, and it reads
 * the adapter's package-private mOpeningItem.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

class UserWorkListAdapter2$MyOnClickRingItemListener extends UserWorkListAdapter2$MyAdapterListener {
    public UserWorkListAdapter2$MyOnClickRingItemListener(final UserWorkListAdapter2 adapter, int position, RingResItem info) {
        super(adapter, position, info);
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.mListener) {
            if (adapter.mOpeningItem != -1 && !PlayerHelper.isPlayerPlaying(HomeActivity.getInstance().getContext())) {
                // Only a tap on the row that is already open while the player is idle skips
                // onClickPlay. Every other case opens the row and then plays it.
                if (adapter.mOpeningItem == mPosition) {
                    adapter.mListener.onClickOpen(mPosition, mInfo);
                } else {
                    adapter.mListener.onClickOpen(mPosition, mInfo);
                    adapter.mListener.onClickPlay(mPosition, mInfo);
                }

            } else {
                adapter.mListener.onClickOpen(mPosition, mInfo);
                adapter.mListener.onClickPlay(mPosition, mInfo);
            }

        }
    }
}
