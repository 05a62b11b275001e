package cm.pass.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Stand-in for the China Mobile passport SDK's AppInfoUtil (not served): this app's package and signature. */
public class AppInfoUtil {

    private final Context context;

    private AppInfoUtil(Context context) {
        this.context = context;
    }

    public static AppInfoUtil getInstance(Context context) {
        return new AppInfoUtil(context.getApplicationContext());
    }

    public PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 of the app's first signing certificate, in hex; empty when it has none. */
    public String getAppSignature() {
        Signature[] signatures = getPackageInfo().signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
