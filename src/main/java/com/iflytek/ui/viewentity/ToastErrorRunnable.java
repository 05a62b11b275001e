/*
 * Closes the entity's wait dialog, then toasts the error description given at construction.
 */
package com.iflytek.ui.viewentity;

class ToastErrorRunnable
    implements Runnable
{

    final UserRingViewEntity entity;
    final String errDesc;

    @Override
    public void run()
    {
        entity.dismissWaitDialog();
        entity.toast(errDesc);
    }

    ToastErrorRunnable(UserRingViewEntity entity, String errDesc)
    {
        this.entity = entity;
        this.errDesc = errDesc;
    }
}
