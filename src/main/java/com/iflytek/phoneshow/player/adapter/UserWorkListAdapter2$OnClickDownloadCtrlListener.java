/*
 * Forwards a click on the open row's download pause/start control as onClickDownloadCtrl with the
 * row's position and item, and does nothing when mListener is null.
 */
package com.iflytek.phoneshow.player.adapter;

import android.view.View;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

class UserWorkListAdapter2$OnClickDownloadCtrlListener extends UserWorkListAdapter2$MyAdapterListener {
    public UserWorkListAdapter2$OnClickDownloadCtrlListener(final UserWorkListAdapter2 adapter, int position, RingResItem info) {
        super(adapter, position, info);
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.mListener) {
            adapter.mListener.onClickDownloadCtrl(mPosition, mInfo);
        }
    }

}
