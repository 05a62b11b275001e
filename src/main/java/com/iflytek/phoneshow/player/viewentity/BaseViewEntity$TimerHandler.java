package com.iflytek.phoneshow.player.viewentity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the entity weakly, so a delayed timer message does not keep a discarded entity alive; once
 * it is collected, the message is ignored.
 */
public class BaseViewEntity$TimerHandler extends Handler {
    private WeakReference<BaseViewEntity> mEntityRef;

    public BaseViewEntity$TimerHandler(BaseViewEntity entity) {
        mEntityRef = new WeakReference<BaseViewEntity>(entity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseViewEntity entity = mEntityRef.get();
        if (entity != null) {
            // The timer reuses the dialog timeout callback with no dialog, passing the message id,
            // the same id given to startTimer.
            entity.onTimeout(null, msg.what);
        }
    }
}
