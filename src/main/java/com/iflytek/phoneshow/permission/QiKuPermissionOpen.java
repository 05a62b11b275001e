/*
 * Opens vendor security screens for contact, auto-start and whitelist permissions without any ROM
 * check, relying only on the AppTools checks to decide whether a target exists. Contact and
 * auto-start each try a vendor activity first and fall back to the system Settings root;
 * whitelisting has one target and no fallback, and floating windows are not supported. A method
 * returns true as soon as one startActivity call returns without throwing.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;

/**
 *
 * >奇酷
 */
public class QiKuPermissionOpen implements IPermissionOpen{
    @Override
    public boolean openContactPermissonActivity(Context context) {
        Intent contactIntent = new Intent();
        // Tried first; if it is unavailable or starting it throws, control continues to the
        // Settings fallback below.
        contactIntent.setComponent(ComponentName.unflattenFromString("com.qihoo360.mobilesafe/.loader.a.ActivityN1NR2"));
        if (AppTools.isIntentAvailable(context,contactIntent) && AppTools.isActivityCanJump(context,contactIntent)) {
            try {
                context.startActivity(contactIntent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Fallback to the general system Settings activity, giving the user a starting point when
        // the vendor screen is missing; false is returned only if this also fails.
        Intent contactIntent1 = new Intent();
        contactIntent1.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings"));
        if (AppTools.isIntentAvailable(context,contactIntent1) && AppTools.isActivityCanJump(context,contactIntent1)) {
            try {
                context.startActivity(contactIntent1);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false at once; no floating-window screen is targeted here.
     */
    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        Intent autoStartIntent = new Intent();
        // Auto-start counterpart of the contact target, with the same Settings fallback after it.
        autoStartIntent.setComponent(ComponentName.unflattenFromString("com.qihoo360.mobilesafe/.loader.a.ActivityN1ST5"));
        if (AppTools.isIntentAvailable(context, autoStartIntent) && AppTools.isActivityCanJump(context, autoStartIntent)) {
            try {
                context.startActivity(autoStartIntent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        Intent autoStartIntent1 = new Intent();
        autoStartIntent1.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings"));
        if (AppTools.isIntentAvailable(context,autoStartIntent1) && AppTools.isActivityCanJump(context,autoStartIntent1)) {
            try {
                context.startActivity(autoStartIntent1);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        Intent contactIntent = new Intent();
        // This target comes from a different package than the other two methods, and nothing is
        // tried after it fails.
        contactIntent.setComponent(ComponentName.unflattenFromString("com.yulong.android.coolsafe/.ui.activity.memclean.MemoryCleanSettingActivity"));
        if (AppTools.isIntentAvailable(context, contactIntent) && AppTools.isActivityCanJump(context, contactIntent)) {
            try {
                context.startActivity(contactIntent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * No permission state is read here; each has method returns false.
     */
    @Override
    public boolean hasContactPermisson() {
        return false;
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return false;
    }

    @Override
    public boolean hasAutoStartPermission() {
        return false;
    }

    @Override
    public boolean hasWhiteNameList() {
        return false;
    }
}
