/*
 * Permission screens are reached through MIUI's security centre: the app permission editor action
 * carrying this package's name, or the autostart management activity, each falling back to the
 * system's app details page for this app. open adds FLAG_ACTIVITY_NEW_TASK, starts the intent only
 * when it resolves and may be jumped to, and reports any throw as false, so each method returns
 * true just when some screen opened.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.phoneshow.utils.AppTools;

/**
 * Opens MIUI's security centre's permission screens; false when the screen cannot be opened on this phone.
 */
public class XiaoMiPermissionOpen implements IPermissionOpen {

    private static boolean open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    private static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setClassName(pkg, cls);
        return intent;
    }

    private static Intent appDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    @Override
    public boolean openContactPermissonActivity(Context context) {
        // The editor is found by action, not by component, and reads the package to show from the
        // extra_pkgname extra.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return open(context, intent) || open(context, appDetails(context));
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // Float-window permission is shown in the same editor, so it shares the contact chain and
        // its fallback.
        return openContactPermissonActivity(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        return open(context, component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))
                || open(context, appDetails(context));
    }
}
