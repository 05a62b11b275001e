/*
 * Every public address method ends in getPlayUrl. It rewrites an address only when AppFeatures
 * reports free flow active and getFreeFlowItem finds an entry for the operator in AppSession's
 * ConfigInfo among MyApplication's configs. getRingDownloadDir is separate and just returns
 * StoragePathHelper's ring folder. Nothing is cached: each call reads the session and configs
 * again.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.FreeFlowHost;
import com.iflytek.http.protocol.loadconfig.FreeFlowItem;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;

/**
 * Addresses of rings to play or download. When the user's number has the operator's free-flow
 * service, an address goes through that operator's free-flow host (from the server configs);
 * otherwise it stays as given.
 */
public class DownloadPathHelper {

    private static DownloadPathHelper instance;

    public static synchronized DownloadPathHelper getInstance() {
        if (instance == null) {
            instance = new DownloadPathHelper();
        }
        return instance;
    }

    public static String getRingDownloadDir() {
        return StoragePathHelper.getRingDir();
    }

    /** The free-flow entry of the user's operator, null when the configs hold none. */
    public static FreeFlowItem getFreeFlowItem(Context context) {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
        if (info == null || configs == null || configs.mFlowItems == null) {
            return null;
        }
        String type;
        // Operator values 1, 2 and 3 pick FLOW_TYPE_MOBILE, FLOW_TYPE_UNICOM and FLOW_TYPE_TELCOM;
        // any other value returns null at once.
        switch (info.getOperator()) {
        case 1:
            type = FreeFlowItem.FLOW_TYPE_MOBILE;
            break;
        case 2:
            type = FreeFlowItem.FLOW_TYPE_UNICOM;
            break;
        case 3:
            type = FreeFlowItem.FLOW_TYPE_TELCOM;
            break;
        default:
            return null;
        }
        for (FreeFlowItem item : configs.mFlowItems) {
            // Matching is by prefix, and the first matching item in config order wins, so an item
            // whose mFlowType only starts with the type also matches.
            if (item != null && item.mFlowType != null && item.mFlowType.startsWith(type)) {
                return item;
            }
        }
        return null;
    }

    /** The address to fetch url from: through the free-flow host when that is active. */
    public static String getPlayUrl(Context context, String url) {
        if (url == null || !AppFeatures.isFreeFlowActive(context)) {
            return url;
        }
        FreeFlowItem item = getFreeFlowItem(context);
        if (item == null) {
            return url;
        }
        // Host pairs are tried in list order. The first pair whose old host appears anywhere in
        // url has every occurrence replaced, so old A and new B turn x/A/y/A into x/B/y/B, and
        // later pairs are not tried.
        for (FreeFlowHost host : item.mHostsList) {
            if (host != null && host.mOldHost != null && host.mNewHost != null && url.contains(host.mOldHost)) {
                return url.replace(host.mOldHost, host.mNewHost);
            }
        }
        // Only when no host pair matched is a leading mOldHostUrl swapped, and only once: old p
        // and new q turn p/r into q/r.
        if (item.mOldHostUrl != null && item.mNewHostUrl != null && url.startsWith(item.mOldHostUrl)) {
            return item.mNewHostUrl + url.substring(item.mOldHostUrl.length());
        }
        return url;
    }

    /**
     * This and each method below only call getPlayUrl, so all of them return the same address for
     * the same url.
     */
    public static String formatPlayUrl(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String getPlayPath(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String getStreamUrl(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String getLocalPath(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String getDestination(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String getDownloadPath(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String getFilePath(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String buildRingUrl(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String resolveUrl(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String resolvePath(Context context, String url) {
        return getPlayUrl(context, url);
    }

    public static String resolveDownloadUrl(Context context, String url) {
        return getPlayUrl(context, url);
    }
}
