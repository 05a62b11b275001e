package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseBLIViewEntity$PlayerEventReceiver extends BroadcastReceiver
{
    final BaseBLIViewEntity entity;

    public BaseBLIViewEntity$PlayerEventReceiver(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
		// Every received intent is forwarded unfiltered to the entity.
		entity.onReceivePlayerEvent(context,intent);
	}
}
