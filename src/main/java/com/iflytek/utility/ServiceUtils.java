/*
 * Checks whether a service with a given class name appears in ActivityManager's list of running
 * services, optionally also matching its package.
 */
package com.iflytek.utility;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务是否在运行
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        return isServiceRunning(context, serviceClassName, null);
    }

    /**
     * @param packageName 服务所在的包，为 null 时不比较
     */
    public static boolean isServiceRunning(Context context, String serviceClassName, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; a missing ActivityManager or list gives
        // false.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The class name must match the component's full class name exactly, so a simple
                // name such as PlayerService never matches.
                if (info.service != null && info.service.getClassName().equals(serviceClassName)
                        && (packageName == null || packageName.equals(info.service.getPackageName()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
