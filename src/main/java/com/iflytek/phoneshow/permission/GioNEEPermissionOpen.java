/*
 * Handles only the contact permission, by opening the phone's software-manager main activity
 * through an explicit class name. The float-window and auto-start methods return false at once.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;

public class GioNEEPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        boolean result = false;
        Intent intent = new Intent();
        intent.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
        // The intent is started only if AppTools finds it available, and any Throwable from
        // startActivity is swallowed, so the result stays false.
        if (AppTools.isIntentAvailable(context, intent)) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        boolean result = false;
        return result;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        boolean result = false;
        return result;
    }
}
