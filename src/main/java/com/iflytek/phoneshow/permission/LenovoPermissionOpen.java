/*
 * Handles only auto-start: that method opens an explicit boot-speed activity in the safe-center
 * package. The contact and float-window methods return false without doing anything.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;

public class LenovoPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        boolean result = false;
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
        Intent intent = new Intent();
        intent.setClassName("com.lenovo.safecenter", "com.lenovo.performancecenter.performance.BootSpeedActivity");
        // Result becomes true only after startActivity returns; an unavailable intent or any error
        // thrown by the launch yields false.
        if (AppTools.isIntentAvailable(context, intent)) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
