/*
 * Each permission screen is tried as an explicit activity of the com.iqoo.secure package and, when
 * that fails, falls back through another screen down to the system's app details page for this
 * app. Every attempt goes through open, which adds FLAG_ACTIVITY_NEW_TASK so a non-activity
 * context can start it, checks that the intent resolves and may be jumped to, and turns any throw
 * from startActivity into false.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.phoneshow.utils.AppTools;

/**
 * Opens Vivo's i manager's permission screens; false when the screen cannot be opened on this phone.
 */
public class VivoPermissionOpen implements IPermissionOpen {

    /**
     * Returns true only when startActivity ran without throwing; the flag is added to the caller's
     * intent object itself.
     */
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
        return open(context, component("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity"))
                || open(context, appDetails(context));
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // The chain is three deep here: the detail screen, then the purview tab, then app details;
        // || stops at the first one that opens.
        return open(context, component("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"))
                || openContactPermissonActivity(context);
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        // The guide screen falls back the same way as the float-window screen, through the contact
        // chain.
        return open(context, component("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity"))
                || openContactPermissonActivity(context);
    }
}
