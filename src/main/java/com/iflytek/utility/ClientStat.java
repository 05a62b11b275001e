package com.iflytek.utility;

import android.content.Context;

/**
 * Statistics events of StatUtil, under the name the base activity uses.
 */
public final class ClientStat {

    private ClientStat() {
    }

    public static void onEvent(Context context, String eventId) {
        StatUtil.onEvent(context, eventId);
    }
}
