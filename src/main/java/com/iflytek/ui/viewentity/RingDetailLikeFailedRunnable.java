/*
 * Delivers a failed like or unlike request to the detail entity, routed by request type. Type 133
 * goes to onSetOrCancelLikeFailed and 145 to onSetOrCancelLikeOtherFailed, each receiving the
 * error text and tag captured at construction.
 */
package com.iflytek.ui.viewentity;

class RingDetailLikeFailedRunnable implements Runnable
{
    final RingDetailEntity ringDetailEntity;
    final int requestTypeId;
    final String errorDesc;
    final Object tag;

    RingDetailLikeFailedRunnable( 
    		RingDetailEntity ringdetailentity, int i, String s, Object obj )
    {
        this.ringDetailEntity = ringdetailentity;
        this.requestTypeId = i;
        this.errorDesc = s;
        this.tag = obj;
    }

    public void run()
    {
        // Any other type id does nothing.
        if(requestTypeId == 133)
            ringDetailEntity.onSetOrCancelLikeFailed(errorDesc, tag);
        else
        if(requestTypeId == 145)
            ringDetailEntity.onSetOrCancelLikeOtherFailed(errorDesc, tag);
    }
}
