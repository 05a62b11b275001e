/*
 * Closes the entity's wait dialog, then toasts the error description given at construction.
 */
package com.iflytek.ui.viewentity;

class RingDetailToastRunnable implements Runnable
{
    final RingDetailEntity entity;
    final String errDesc;

    RingDetailToastRunnable( RingDetailEntity ringdetailentity, String s )
    {
        entity = ringdetailentity;
        errDesc = s;
    }

    public void run()
    {
        entity.dismissWaitDialog();
        entity.toast(errDesc);
    }
}
