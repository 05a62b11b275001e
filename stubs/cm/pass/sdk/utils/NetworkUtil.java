package cm.pass.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Stand-in for the China Mobile passport SDK's NetworkUtil (not served): the network in use. */
public class NetworkUtil {

    /** getNetworkType: no network, mobile data, Wi-Fi. */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_WIFI = 4;

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static int getConnectionType(Context context) {
        return getNetworkType(context);
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" other or unknown, by the SIM's operator code. */
    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "0";
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return "1";
        }
        if (op.equals("46001") || op.equals("46006")) {
            return "2";
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return "3";
        }
        return "0";
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
