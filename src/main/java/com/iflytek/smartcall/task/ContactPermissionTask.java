/*
 * Records in app preferences, under "is_permission_contact", whether READ_CONTACTS is currently
 * granted. It checks once when started and again on every trigger, whatever the trigger type.
 */
package com.iflytek.smartcall.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.iflytek.common.periodic.LoopTask;
import com.iflytek.phoneshow.utils.AppPreferences;

import java.util.Random;

/**
 * 记下读联系人的权限有没有（来电秀设置页据此提示）：服务启动、收到权限验证成功的广播时和每次轮询都检查。
 */
public class ContactPermissionTask extends LoopTask {

    private Context context;

    @Override
    public void start(Context context, Random random) {
        this.context = context.getApplicationContext();
        // Checks at once instead of waiting for the first trigger.
        onTrigger(0);
    }

    @Override
    public void onTrigger(int triggerType) {
        if (context == null) {
            return;
        }
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        AppPreferences.instance(context).putBoolean("is_permission_contact", granted);
    }
}
