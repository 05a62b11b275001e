/*
 * Receives the broadcasts sent by push notification actions and routes them by intent action and
 * message type. For a click that carries a PushMessage with a non-empty id, system notifications
 * and system messages take the same route. If the background service is running, the message goes
 * straight to GotoPushMsgActivityMgr. Otherwise the app is launched through its splash screen with
 * the message attached. User messages and unrecognised types are only logged.
 */
package com.iflytek.kuyin.bizpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.helper.GotoPushMsgActivityMgr;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.process.ProcessHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 推送消息过渡接收器<br>
 * 1.在通知栏上的对应动作，实际上发送的就是广播<br>
 * 2.创建此广播接收类，统一接收各动作，然后进行相关动作的分发即可<br>
 *
 */
public class PushMsgTransitReceiver extends BroadcastReceiver {

    private final static String TAG = "xgpush_PushMsgTransitReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The message arrives as a Serializable extra under "push_message"; a missing extra yields
        // null, which the checks below test before use.
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("push_message");

        if (PushMessage.ACTION_PUSHMSG_CLICK.equals(action)) {
            // A click with no message, or with an empty id, is ignored without logging.
            if (pushMessage != null && StringUtil.isNotEmpty(pushMessage.id)) {
                // 此处还需判断App是否启动着，根据情况有不同的处理方式
                if (pushMessage.isSystemNotification()) {
                    // Whether KuYinService is running decides the route: if running, the message
                    // page opens directly; otherwise the app is started first and given the
                    // message.
                    if (this.isClientRunning(context)) {
                        GotoPushMsgActivityMgr.gotoPushMsgActivity(context, pushMessage);
                    } else {
                        startClientWithMsg(context, pushMessage);
                    }
                } else if (pushMessage.isSystemMessage()) {
                    if (this.isClientRunning(context)) {
                        GotoPushMsgActivityMgr.gotoPushMsgActivity(context, pushMessage);
                    } else {
                        startClientWithMsg(context, pushMessage);
                    }
                } else if (pushMessage.isUserMessage()) {
                    // User messages are logged as an error and then dropped.
                    Logger.log().e(TAG, "mt=3，暂时用不到");
                } else {
                    Logger.log().e(TAG, "mt不合法");
                }
            }
        } else if (PushMessage.ACTION_PUSHMSG_DELETE.equals(action)) {
            if (pushMessage != null) {
                if (pushMessage.isSystemNotification()) {

                }
            }
        }
    }

    /**
     * 启动客户端的入口，带消息数据
     */
    public void startClientWithMsg(Context context, PushMessage msg) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The splash activity is named by a string, so renaming that class breaks this launch
        // without any compile error.
        intent.setClassName(context.getPackageName(), "com.iflytek.ui.SplashActivity");
        // Needed because a receiver's context is not an Activity, and starting an activity from it
        // without NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须加
        // Uses the same extra key that onReceive reads the message from.
        intent.putExtra("push_message", msg);
        context.startActivity(intent);
    }

    /**
     * 客户端是否在运行
     */
    public boolean isClientRunning(Context context) {
        // Running is judged by whether the service with this fully qualified class name is active,
        // checked through the application context.
        return ProcessHelper.isServiceRunning(context.getApplicationContext(),
                "com.iflytek.corebusiness.service.KuYinService");
    }
}
