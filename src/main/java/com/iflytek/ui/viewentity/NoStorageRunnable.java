/*
 * Resets the adapter to zero progress and state 0, then toasts the no-storage tip.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class NoStorageRunnable
    implements Runnable
{
    NoStorageRunnable(UserRingViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void run()
    {
        entity.mAdapter.setProgress(0, 0);
        entity.mAdapter.setState(0);
        entity.toast(R.string.sd_no_storage_tips, "UserWorkViewEntity::5");
    }

    final UserRingViewEntity entity;
}
