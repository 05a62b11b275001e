/*
 * Reacts only to the play action from the ring play notification and hands it to the entity. It
 * picks one of two handlers depending on isTheCurNotifiRingItem().
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.playnotification.RingPlayNotificationReceiver;

class BaseBLIViewEntity$PlayNotificationClickReceiver extends BroadcastReceiver
{
    final BaseBLIViewEntity entity;

    BaseBLIViewEntity$PlayNotificationClickReceiver(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String strAction = intent.getAction();
        // Calling equals on the constant means a null action cannot throw; every other action is
        // ignored.
        if (RingPlayNotificationReceiver.postPlayAction.equals(strAction))
        {
            // 点击播放按钮时
            if (entity.isTheCurNotifiRingItem())
            {
            	entity.onClickNotificationPlay();
            }
            else
            {
            	entity.onGlobalNotificationClick();
            }
        }
    }
}
