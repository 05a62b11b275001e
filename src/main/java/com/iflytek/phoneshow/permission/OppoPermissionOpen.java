/*
 * Routes all three permission requests to one permission activity. The float-window and auto-start
 * methods delegate to the contact method, which builds a MAIN-action intent with an explicit class
 * and returns whether it was launched.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;

public class OppoPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        boolean result = false;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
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
        // Delegates, so changing the contact target also changes where this method and auto-start
        // go.
        return openContactPermissonActivity(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        return openContactPermissonActivity(context);
    }
}
