package com.talrevex.maila.sdk.info;

import android.content.Context;
import android.net.ConnectivityManager;

/** Stand-in for the maila ad SDK's NetworkInfo (not served): the kind of the active network. */
public class NetworkInfo {

    public String type;

    public NetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        type = info == null ? "none" : info.getTypeName();
    }
}
