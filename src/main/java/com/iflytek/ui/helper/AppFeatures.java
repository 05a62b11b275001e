/*
 * Static checks of what the user's config allows. The free-flow checks need the session config to
 * be loaded.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;

/**
 * Features that depend on the user's services: the operator's free-flow service and the app
 * recommendations of the settings page.
 */
public class AppFeatures {

    /** The user's number has free flow and the server configs name a free-flow host for it. */
    public static boolean isFreeFlowActive(Context context) {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // All three must hold: a loaded config, its free-flow support flag, and a free-flow item
        // for this context. A config that is not loaded gives false.
        return info != null && info.isSupportFreeFlowFee() && DownloadPathHelper.getFreeFlowItem(context) != null;
    }

    /** Recommended apps are offered on the settings page. */
    public static boolean isRecommendEnabled() {
        // Fixed at true; no setting is read.
        return true;
    }

    /** The recommended apps come without flow fees for this user. */
    public static boolean isFreeFlowRecommend(Context context) {
        // Gives the same answer as isFreeFlowActive.
        return isFreeFlowActive(context);
    }
}
