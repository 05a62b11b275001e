/*
 * Opens the login-and-bind screen and waits for the app's login broadcast with a receiver on the
 * application context. When the broadcast arrives, the receiver removes itself, sends
 * ACTION_LOGIN_SUCCESS and calls listener. Only one receiver is pending at a time across all
 * instances, so opening again drops the earlier wait.
 */
package com.iflytek.smartcall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.viewentity.SettingsViewEntity;

/**
 * 打开登录（launch）或绑定手机号（start）的页面。登录或绑定成功（应用的登录广播）后发出 "login.success"
 * 广播，并告诉 listener（绑定时）。
 */
public class LoginLauncher {

    /**
     * 绑定成功。
     */
    public interface BindListener {
        void onBound();
    }

    public static final String ACTION_LOGIN_SUCCESS = "login.success";

    private final Activity activity;
    private final String loc;
    /**
     * Read only when the broadcast arrives, so it may be set after launch or start. It is called
     * for both login and binding.
     */
    public BindListener listener;

    /** 尚未收到登录广播的接收器 */
    private static BroadcastReceiver pending;

    public LoginLauncher(Activity activity, String loc) {
        this.activity = activity;
        this.loc = loc;
    }

    /** 登录 */
    public void launch() {
        open(0);
    }

    /** 绑定手机号 */
    public void start() {
        open(1);
    }

    private void open(int type) {
        final Context app = activity.getApplicationContext();
        // An earlier open that never got its broadcast is unregistered here, so only the newest
        // launcher is told.
        if (pending != null) {
            app.unregisterReceiver(pending);
        }
        pending = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                app.unregisterReceiver(this);
                pending = null;
                app.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
                if (listener != null) {
                    listener.onBound();
                }
            }
        };
        app.registerReceiver(pending, new IntentFilter(SettingsViewEntity.BROADCAST_LOGIN));
        Intent intent = new Intent(activity, LoginAndBindActivity.class);
        // 0 asks for login and 1 for binding a phone number; loc goes along as tag_loc.
        intent.putExtra("login_bind_type", type);
        intent.putExtra("tag_loc", loc);
        if (activity instanceof AnimationActivity) {
            ((AnimationActivity) activity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            activity.startActivity(intent);
        }
    }
}
