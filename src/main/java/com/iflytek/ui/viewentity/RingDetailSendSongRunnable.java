/*
 * Finishes a send-song preparation on the UI thread: closes the wait dialog, then calls
 * gotoSendSongActivity with the given theme item.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ThemeLoadItem;

class RingDetailSendSongRunnable implements Runnable
{
    final RingDetailEntity entity;
    final ThemeLoadItem item;

    RingDetailSendSongRunnable( RingDetailEntity entity, ThemeLoadItem item )
    {
        this.entity = entity;
        this.item = item;
    }

    public void run()
    {
        entity.dismissWaitDialog();
        entity.gotoSendSongActivity(item);
    }
}
