/*
 * Resets the adapter to zero progress and state 0, then toasts the check-SD-card prompt.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class SdCardCheckRunnable
    implements Runnable
{
    SdCardCheckRunnable(UserRingViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void run()
    {
        entity.mAdapter.setProgress(0, 0);
        entity.mAdapter.setState(0);
        entity.toast(R.string.please_check_sd, "UserWorkViewEntity::7");
    }

    final UserRingViewEntity entity;
}
