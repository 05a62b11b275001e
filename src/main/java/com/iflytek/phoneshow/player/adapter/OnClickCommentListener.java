/*
 * Forwards a tap on a row's more button to the outside listener's onClickComment, with the
 * position and item last set by the constructor or setInfo; a negative position or missing
 * listener ignores the tap.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

/**
 * 更多按钮点击监听
 */
class OnClickCommentListener extends BaseListener implements View.OnClickListener
{
    final HomeRingListAdapter owner;

    public OnClickCommentListener(HomeRingListAdapter homeRingListAdapter, int position, RingResItem info)
    {
        super(position, info);
        this.owner = homeRingListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if (mPosition >= 0 && owner.mListener != null)
        {
            owner.mListener.onClickComment(mPosition, mInfo);
        }
    }
}
