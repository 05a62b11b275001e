package com.iflytek.phoneshow.permission;

import android.content.Context;

/**
 * Each method tries to open a device-specific settings screen and reports whether startActivity
 * ran without throwing.
 */
public interface IPermissionOpen {

    /**
     * False means nothing was launched, so the caller needs another route.
     */
    abstract boolean openContactPermissonActivity(Context context);

    abstract boolean openFloatWindowPermissionActivity(Context context);

    abstract boolean openAutoStartPermissionActivity(Context context);
}
