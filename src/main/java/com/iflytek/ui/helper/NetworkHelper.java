package com.iflytek.ui.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Whether the network can be used, and the daily sign-in the sign-in page records for the
 * logged-in user (the day is kept as yyyy-MM-dd under "day_reg", see DailyRegHelper).
 */
public class NetworkHelper {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** The sign-in page has signed the logged-in user in today. */
    public static boolean isDayRegistered(Context context) {
        return today().equals(DailyRegHelper.getInstance().getPreferences().getString("day_reg", ""));
    }

    /** The sign-in page was opened for the logged-in user: today counts as signed in. */
    public static void syncLogin(Context context) {
        DailyRegHelper helper = DailyRegHelper.getInstance();
        helper.getPreferences().edit().putString("day_reg", today()).apply();
        helper.needRegToday = false;
        AppStateManager.getInstance().hasDayRegTip = false;
        AppStateManager.getInstance().showDayRegisterTip = false;
    }
}
