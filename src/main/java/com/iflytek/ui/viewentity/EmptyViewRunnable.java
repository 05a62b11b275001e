/*
 * Winds up a request on the entity. It shows the empty view when there are no results, stops the
 * request's timer, completes the pull-to-refresh, closes the wait dialog and then finishes
 * according to the request type.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class EmptyViewRunnable
    implements Runnable
{

    final UserRingViewEntity entity;
    final int requestTypeId;

    @Override
    public void run()
    {
        if(entity.mResult == null || entity.mResult.isEmpty())
            entity.setEmptyViewVisibility(true);
        entity.stopTimer(requestTypeId);
        if(entity.mListView != null)
            entity.mListView.onRefreshComplete();
        entity.dismissWaitDialog();
        switch(requestTypeId)
        {
        // Type 250 calls the make-work listener once and clears it so it cannot fire twice; any
        // other type shows the network-exception toast.
        case 250:
            if(entity.mRequestMakeWorkListener != null)
            {
                entity.mRequestMakeWorkListener.onRequestMakeWorkComplete();
                entity.mRequestMakeWorkListener = null;
            }
            break;

        default:
            entity.toast(R.string.network_exception_retry_later, "UserWorkViewEntity::2");
            break;
        }
    }

    EmptyViewRunnable(UserRingViewEntity entity, int requestTypeId)
    {
        this.entity = entity;
        this.requestTypeId = requestTypeId;
    }
}
