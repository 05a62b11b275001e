/*
 * Sends the user to the phone's security-center app for every permission. The contact and
 * auto-start methods each build that package's launch intent, start it only when AppTools reports
 * it available, and return true once the start call returns. The float-window method reuses the
 * contact path.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;

public class ChuiZiPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        boolean result = false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.smartisanos.securitycenter");
        if (AppTools.isIntentAvailable(context, intent)) {
            try {
                context.startActivity(intent);
                // True means only that the activity was started, not that anything was granted;
                // any Throwable from startActivity leaves it false.
                result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        return openContactPermissonActivity(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        boolean result = false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.smartisanos.securitycenter");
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
