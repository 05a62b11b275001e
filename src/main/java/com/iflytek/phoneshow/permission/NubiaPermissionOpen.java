/*
 * Opens the device's security app for contact and auto-start permissions once
 * RomUtil.isNubiaBetween2And3 accepts the ROM; floating-window and whitelist requests return false
 * at once. Each working method builds an explicit intent, requires both AppTools checks, and
 * reports true only if startActivity does not throw.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

/**
 * 努比亚
 *
 */

public class NubiaPermissionOpen implements IPermissionOpen{
    @Override
    public boolean openContactPermissonActivity(Context context) {
        if(RomUtil.isNubiaBetween2And3(context)){
            Intent plIntent = new Intent();
            // Contact and auto-start both point at this same entry activity, so the user lands on
            // the app's home screen rather than a permission-specific page.
            plIntent.setComponent(ComponentName.unflattenFromString("cn.nubia.security/.NubiaSecurity"));
            if (AppTools.isIntentAvailable(context,plIntent) && AppTools.isActivityCanJump(context,plIntent)) {
                try {
                    context.startActivity(plIntent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * No target is defined for floating windows here, so the method returns false without checking
     * the device.
     */
    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if(RomUtil.isNubiaBetween2And3(context)){
            Intent plIntent = new Intent();
            plIntent.setComponent(ComponentName.unflattenFromString("cn.nubia.security/.NubiaSecurity"));
            if (AppTools.isIntentAvailable(context, plIntent) && AppTools.isActivityCanJump(context, plIntent)) {
                try {
                    context.startActivity(plIntent);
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
        return false;
    }

    /**
     * Always false: this class does not query the system for any of the four permissions.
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
