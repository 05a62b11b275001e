/*
 * Forwards the error text and tag of a failed set-or-cancel-like request to the entity's
 * onSetOrCancelLikeFailed when run.
 */
package com.iflytek.ui.viewentity;

class SetOrCancelLikeFailedRunnable
    implements Runnable
{

    final UserRingViewEntity entity;
    final String err;
    final Object tag;

    @Override
    public void run()
    {
        entity.onSetOrCancelLikeFailed(err, tag);
    }

    SetOrCancelLikeFailedRunnable(UserRingViewEntity entity, String err, Object tag)
    {
        this.entity = entity;
        this.err = err;
        this.tag = tag;
    }
}
