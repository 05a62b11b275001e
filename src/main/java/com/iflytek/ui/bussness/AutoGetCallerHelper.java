/*
 * Copies the operator-detected number into the account's config when the account has none, saves
 * the config and then tells the listener. The config comes from AppSession and the number from
 * MyApplication.callerByImsi.
 */
package com.iflytek.ui.bussness;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtils;

/**
 * The user's account has no number but the operator told this phone's number: it is taken as the
 * user's number and saved with the account.
 */
public class AutoGetCallerHelper {

    private final Context context;

    public AutoGetCallerHelper(Context context) {
        this.context = context;
    }

    public void request(AutoGetCallerListener listener) {
        MyApplication app = MyApplication.getInstance();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // With no config or no operator number nothing happens, and the listener is never called.
        if (info == null || !app.hasCaller()) {
            return;
        }
        // An account that already has a number keeps it.
        if (StringUtils.isEmpty(info.getCaller())) {
            info.setCaller(app.callerByImsi.phoneno);
            ConfigInfo.saveSilent(context, info);
        }
        if (listener != null) {
            // Always reports true, whether the number was just set or was already there.
            listener.onAutoGetCallerRequestSuccess(true);
        }
    }
}
