/*
 * Support is decided once, when the singleton is first made: one isSupported result fills all
 * three public flags, and later calls return the same object without checking again. isSupported
 * and isSdkSupport check afresh on every call. The SIM check reads the operator code from
 * TelephonyManager.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * Whether the operator's music SDK (native library mgpbase, ARM only) can run on this phone, and
 * with it ordering colour rings through the SDK.
 */
public class CpuFeatureHelper {

    private static CpuFeatureHelper instance;

    /** The SDK runs here. */
    public boolean cpuFlag;
    public boolean optColorringEnabled;
    public boolean supportMobileOpt;

    public static synchronized CpuFeatureHelper getInstance() {
        if (instance == null) {
            instance = new CpuFeatureHelper();
            boolean supported = isSupported();
            instance.cpuFlag = supported;
            instance.optColorringEnabled = supported;
            instance.supportMobileOpt = supported;
        }
        return instance;
    }

    /** An ARM CPU and the SDK's native library installed with the app. */
    public static boolean isSupported() {
        String abi = Build.CPU_ABI;
        // Any primary ABI starting with arm passes; x86 or a missing ABI fails before the file
        // check.
        if (abi == null || !abi.startsWith("arm")) {
            return false;
        }
        ApplicationInfo info = MyApplication.getInstance().getApplicationInfo();
        // The SDK library must sit in the app's own native library folder; a missing
        // ApplicationInfo or folder counts as unsupported.
        return info != null && info.nativeLibraryDir != null
                && new File(info.nativeLibraryDir, "libmgpbase.so").exists();
    }

    public static boolean isSdkSupport() {
        return isSupported();
    }

    /** A China Mobile SIM card is in the phone. */
    public static boolean hasMobileCard() {
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm != null ? tm.getSimOperator() : null;
            // Only these three operator-code prefixes count; a missing TelephonyManager, no SIM
            // operator or any exception gives false.
            return op != null && (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007"));
        } catch (Exception e) {
            return false;
        }
    }
}
