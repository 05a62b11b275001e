/*
 * Sends the user to a vendor settings screen for contact access, floating windows, auto-start or
 * background whitelisting, but only when RomUtil.isLeShiBetween5And6 accepts the device. Each open
 * method checks the ROM, builds an explicit intent to a fixed component, requires both AppTools
 * checks, then starts it, returning true only when startActivity does not throw. No state is
 * shared between calls, so the methods may be called in any order.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

/**
 * >乐视
 *
 */
public class LeEcoPermissionOpen implements IPermissionOpen{

    @Override
    public boolean openContactPermissonActivity(Context context) {
        //  乐视
        if (RomUtil.isLeShiBetween5And6(context)) {
            Log.i("shoujixitong","dayu3");
            Intent contactIntent = new Intent();
            // unflattenFromString splits on the slash and, because the class part begins with a
            // dot, prefixes it with the package name; a string without a slash would yield null.
            contactIntent.setComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.HomeActivity"));
            // Both AppTools checks must pass; the && skips isActivityCanJump when
            // isIntentAvailable already fails, and either failing leads straight to returning
            // false.
            if (AppTools.isIntentAvailable(context,contactIntent) && AppTools.isActivityCanJump(context,contactIntent)) {
                Log.i("shoujixitong","keyitiaozhuan");
                // startActivity can still throw, for example ActivityNotFoundException; any
                // Throwable is printed and the method falls through to return false instead of
                // crashing the caller.
                try {
                    context.startActivity(contactIntent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        if (RomUtil.isLeShiBetween5And6(context)) {
            Log.i("shoujixitong","dayu3");
            Intent floatIntent = new Intent();
            // Unlike the other three methods, the floating-window target lives in a different
            // package from the one used for contacts, auto-start and whitelisting.
            floatIntent.setComponent(ComponentName.unflattenFromString("com.letv.android.supermanager/.activity.PowersavingActivity"));
            if (AppTools.isIntentAvailable(context, floatIntent) && AppTools.isActivityCanJump(context, floatIntent)) {
                Log.i("shoujixitong","keyitiaozhuan");
                try {
                    context.startActivity(floatIntent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if (RomUtil.isLeShiBetween5And6(context)) {
            Log.i("shoujixitong","dayu3");
            Intent autoStartIntent = new Intent();
            // Auto-start management screen in the same package as the contact target.
            autoStartIntent.setComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity"));
            if (AppTools.isIntentAvailable(context, autoStartIntent) && AppTools.isActivityCanJump(context, autoStartIntent)) {
                Log.i("shoujixitong","dayu3");
                try {
                    context.startActivity(autoStartIntent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        if (RomUtil.isLeShiBetween5And6(context)) {
            Log.i("shoujixitong","dayu3");
            Intent floatIntent = new Intent();
            floatIntent.setComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.BackgroundAppManageActivity"));
            if (AppTools.isIntentAvailable(context, floatIntent) && AppTools.isActivityCanJump(context, floatIntent)) {
                Log.i("shoujixitong","keyitiaozhuan");
                try {
                    context.startActivity(floatIntent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns false unconditionally, as do all four has methods here, so this class never reports
     * a permission as held.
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
