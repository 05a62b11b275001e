/*
 * Reports whether an app-op is permitted for this package by calling AppOpsManager.checkOpNoThrow
 * through reflection and mapping the returned mode to CheckPermissionResultType. checkOp does the
 * work, and checkFloatWindowAllowed and checkReadContactAllowed only pass it a fixed op code.
 * Below KitKat, or when the reflective call fails, the answer is RESULT_TYPE_UNKNOW. isCanUse
 * applies the same API-level test, so callers can skip the check ahead of time.
 */
package com.iflytek.phoneshow.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public class PermissionUtil {

    public enum CheckPermissionResultType {
        /**
        * Unknown: the check is not supported or could not be performed.
        */
       RESULT_TYPE_UNKNOW,
       
       /**
        * Allowed: the permission is granted.
        */
       RESULT_TYPE_ALLOW,
       
       /**
        * Refuse: the permission is denied.
        */
       RESULT_TYPE_REFUSE,
       
       /**
        * Ask: the user is asked to allow or deny.
        */
       RESULT_TYPE_ASK
    }
     
    public static boolean isCanUse(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
     
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static CheckPermissionResultType checkOp(final Context context, int op){
         
        // Kept as the result when the API level is too low, when the call throws, or when the mode
        // matches none of the branches below.
        CheckPermissionResultType resultType = CheckPermissionResultType.RESULT_TYPE_UNKNOW;
         
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            final int MODE_ALLOWED = AppOpsManager.MODE_ALLOWED;
            final int MODE_IGNORED = AppOpsManager.MODE_IGNORED;
            final int MODE_DEFAULT = AppOpsManager.MODE_DEFAULT;
            // mode value 4 is also treated as "ask"
            final int MODE_NO_LONGER_ASK = 4;
             
            AppOpsManager appOpsMgr = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                // The lookup walks the manager's class and its superclasses for
                // checkOpNoThrow(int, int, String), passing the op, the calling uid and the
                // package name. A null return fails on unboxing, and the catch below then leaves
                // the result unknown.
                int result = (Integer) Reflection.invokeMethod(appOpsMgr,
                        "checkOpNoThrow", new Class[] { int.class, int.class,
                                String.class }, new Object[] { op, Binder.getCallingUid(),
                                context.getPackageName() });
                // Mode mapping: allowed gives ALLOW, ignored gives REFUSE, and default or 4 gives
                // ASK.
                if(result == MODE_ALLOWED){
                    resultType = CheckPermissionResultType.RESULT_TYPE_ALLOW;
                } else if(result == MODE_IGNORED){
                    resultType = CheckPermissionResultType.RESULT_TYPE_REFUSE;
                } else if(result == MODE_DEFAULT || result == MODE_NO_LONGER_ASK){
                    resultType = CheckPermissionResultType.RESULT_TYPE_ASK;
                }
            } catch (Exception e) {
            }
        }
        return resultType;
    }
     
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static CheckPermissionResultType checkFloatWindowAllowed(final Context context){
        // The op code passed to checkOp for the float-window check; the mapping there decides the
        // result.
        final int OP_SYSTEM_ALERT_WINDOW = 24;
        CheckPermissionResultType resultType = checkOp(context, OP_SYSTEM_ALERT_WINDOW);
        return resultType;
    }
     
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static CheckPermissionResultType checkReadContactAllowed(final Context context){
        // The op code passed to checkOp for the read-contacts check, handled the same way as the
        // float-window op.
        final int OP_READ_CONTACTS = 4;
        CheckPermissionResultType resultType = checkOp(context, OP_READ_CONTACTS);
        return resultType;
    }
}
