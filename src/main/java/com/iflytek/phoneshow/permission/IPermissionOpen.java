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

    /** Opens the screen of the maker's white list; false where the phone has none. */
    default boolean openWhiteNameListPermissionActivity(Context context) {
        return false;
    }

    /** Whether the contact permission is known to be granted; phones that cannot tell say false. */
    default boolean hasContactPermisson() {
        return false;
    }

    default boolean hasFloatWindowPermission() {
        return false;
    }

    default boolean hasAutoStartPermission() {
        return false;
    }

    default boolean hasWhiteNameList() {
        return false;
    }
}
