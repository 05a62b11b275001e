/*
 * Unwraps layers of Context wrappers to find an Activity.
 */
package com.iflytek.lib.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context 工具
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    /** 从（可能包了几层的）Context 里找出 Activity，找不到时为 null */
    public static Activity converseActivityContext(Context context) {
        // Activity is itself a ContextWrapper, so it is tested inside the loop. A null context, or
        // any Context that is not a wrapper, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
