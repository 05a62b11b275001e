/*
 * Stub for a phone with no known settings screen: each of the three methods returns false without
 * touching the context, so every permission screen reads as unavailable.
 */
package com.iflytek.phoneshow.permission;

import android.content.Context;

public class CoolpadPermissionOpen implements IPermissionOpen {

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
        return result;
    }
}
