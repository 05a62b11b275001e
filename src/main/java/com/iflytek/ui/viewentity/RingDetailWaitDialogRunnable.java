/*
 * Asks the entity to show its wait dialog for the given request id, passing the fixed arguments
 * 30000 and true.
 */
package com.iflytek.ui.viewentity;

class RingDetailWaitDialogRunnable implements Runnable
{
    final RingDetailEntity entity;
    final int requestId;

    RingDetailWaitDialogRunnable( RingDetailEntity ringdetailentity, int i )
    {
        entity = ringdetailentity;
        requestId = i;
    }

    public void run()
    {
        entity.showWaitDialog(30000, true, requestId);
    }
}
