package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.SendSongItem;

/**
 * Closes the wait dialog, then opens the send-song screen with the prepared item.
 */
class RingDetailSendSongRunnable implements Runnable
{
    final RingDetailEntity entity;
    final SendSongItem item;

    RingDetailSendSongRunnable( RingDetailEntity entity, SendSongItem item )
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
