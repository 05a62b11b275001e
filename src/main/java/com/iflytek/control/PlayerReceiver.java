/*
 * Forwards every broadcast it receives, whatever its action, to handlePlayerIntent of the comment
 * view given at construction, leaving the reading of the intent to that method.
 */
package com.iflytek.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把播放服务的广播交给评论框，更新试听按钮
 */
class PlayerReceiver extends BroadcastReceiver {

    private final KuRingCommentView view;

    PlayerReceiver(KuRingCommentView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.handlePlayerIntent(intent);
    }
}
