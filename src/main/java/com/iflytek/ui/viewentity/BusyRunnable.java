/*
 * Resets the adapter to zero progress and state 0, then either toasts the system-busy message or
 * shows the empty view, depending on isConnection.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class BusyRunnable
    implements Runnable
{

    final UserRingViewEntity entity;
    final boolean isConnection;

    @Override
    public void run()
    {
        entity.mAdapter.setProgress(0, 0);
        entity.mAdapter.setState(0);
        // True gives only the toast; false shows only the empty view.
        if(isConnection)
        {
            entity.toast(R.string.system_busy, "UserWorkViewEntity::6");
            return;
        } else
        {
            entity.setEmptyViewVisibility(true);
            return;
        }
    }

    BusyRunnable(UserRingViewEntity entity, boolean isConnection)
    {
        this.entity = entity;
        this.isConnection = isConnection;
    }
}
