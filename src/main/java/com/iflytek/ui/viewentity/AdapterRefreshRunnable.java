/*
 * Resets the entity's list adapter to zero progress and state 1, then redraws the list.
 */
package com.iflytek.ui.viewentity;

class AdapterRefreshRunnable
    implements Runnable
{
    AdapterRefreshRunnable(UserRingViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void run()
    {
        // Does nothing when the entity has no adapter yet.
        if(entity.mAdapter != null)
        {
            entity.mAdapter.setProgress(0, 0);
            entity.mAdapter.setState(1);
            entity.mAdapter.notifyDataSetChanged();
        }
    }

    final UserRingViewEntity entity;
}
