/*
 * Opens one security-center activity for all four permission requests, gated by
 * RomUtil.isYunOs3OrHigher. Every open method follows the same path: check the ROM, log, build the
 * explicit intent, require both AppTools checks, then start it, returning true only when
 * startActivity does not throw. The has methods never report a permission as held.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

/**
 * 展讯/锐迪科
 */

public class SPRDPermissionOpen implements IPermissionOpen {


    /**
     * On any ROM where isYunOs3OrHigher is false the method returns false before creating an
     * intent or logging.
     */
    @Override
    public boolean openContactPermissonActivity(Context context) {
        //  阿里云
        if(RomUtil.isYunOs3OrHigher(context)){
            // This log runs after the ROM check but before availability is known, while the inner
            // log only runs once both AppTools checks pass.
            Log.i("xiaolajiao","aaaa");
            Intent xiaolajiao = new Intent();
            // The same component string is used in all four open methods, so the user always
            // reaches the security center's main screen and must find the relevant setting there.
            xiaolajiao.setComponent(ComponentName.unflattenFromString("com.aliyun.SecurityCenter/.ui.SecurityCenterActivity"));
            if (AppTools.isIntentAvailable(context,xiaolajiao) && AppTools.isActivityCanJump(context,xiaolajiao)){
                Log.i("xiaolajiao","bbbbbb");
                try {
                    // Any Throwable from startActivity is printed and swallowed, leaving the
                    // method to return false.
                    context.startActivity(xiaolajiao);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Identical to the contact method apart from its name; changing the target for one permission
     * means editing each method separately.
     */
    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        //  阿里云
        if(RomUtil.isYunOs3OrHigher(context)) {
            Log.i("xiaolajiao","aaaa");
            Intent xiaolajiao = new Intent();
            xiaolajiao.setComponent(ComponentName.unflattenFromString("com.aliyun.SecurityCenter/.ui.SecurityCenterActivity"));
            if (AppTools.isIntentAvailable(context,xiaolajiao) && AppTools.isActivityCanJump(context,xiaolajiao)){
                Log.i("xiaolajiao","bbbbbb");
                try {
                    context.startActivity(xiaolajiao);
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
        //  阿里云
        if(RomUtil.isYunOs3OrHigher(context)) {
            Log.i("xiaolajiao","aaaa");
            Intent xiaolajiao = new Intent();
            xiaolajiao.setComponent(ComponentName.unflattenFromString("com.aliyun.SecurityCenter/.ui.SecurityCenterActivity"));
            if (AppTools.isIntentAvailable(context,xiaolajiao) && AppTools.isActivityCanJump(context,xiaolajiao)){
                Log.i("xiaolajiao","bbbbbb");
                try {
                    context.startActivity(xiaolajiao);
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
        //  阿里云
        if(RomUtil.isYunOs3OrHigher(context)){
            Log.i("xiaolajiao","aaaa");
            Intent xiaolajiao = new Intent();
            xiaolajiao.setComponent(ComponentName.unflattenFromString("com.aliyun.SecurityCenter/.ui.SecurityCenterActivity"));
            if (AppTools.isIntentAvailable(context,xiaolajiao) && AppTools.isActivityCanJump(context,xiaolajiao)){
                Log.i("xiaolajiao","bbbbbb");
                try {
                    context.startActivity(xiaolajiao);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
         }
        return false;
    }
    /**
     * Returns false unconditionally, as do the other three has methods.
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
