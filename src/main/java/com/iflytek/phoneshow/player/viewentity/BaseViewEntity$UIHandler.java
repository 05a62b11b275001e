package com.iflytek.phoneshow.player.viewentity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseViewEntity$UIHandler extends Handler {

    private final WeakReference<BaseViewEntity> mEntityRef;

    public BaseViewEntity$UIHandler(BaseViewEntity entity) {
        mEntityRef = new WeakReference<BaseViewEntity>(entity);
    }

    /**
     * The runnable is dropped once the entity has been collected.
     */
    public final void postEvent(Runnable runnable) {
        BaseViewEntity entity = mEntityRef.get();
        if (entity != null) {
            post(runnable);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        BaseViewEntity entity = mEntityRef.get();
        if (entity != null) {
            switch (msg.what) {
                // Message 0 carries the text from postWeiBoAsync in obj.
                case 0:
                    // weibo post request: nothing is sent
                    Object content = msg.obj;
                    break;
                case 50:
                    entity.onAsyncAction();
                    break;
                // Every id other than 0 and 50 goes to the entity's own handler.
                default:
                    entity.handleOtherUIMessage(msg);
                    break;
            }
        }
    }
}
