/*
 * Sends a LoginRequest and handles the answer, which is posted to the main thread. On success,
 * onLoggedIn copies the account info, business info and free tips into the shared ConfigInfo. It
 * then saves the config, keeps the result on MyApplication, broadcasts BROADCAST_LOGIN, and only
 * after that tells the listener. A cancel or a silent flag controls what the user and the listener
 * see. Cancel state and the listener belong to the most recent login() call.
 */
package com.iflytek.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.SettingsViewEntity;

/**
 * Logs the user in with the server. On success the user's config takes the account and its
 * business status, is saved, and the app is told (BROADCAST_LOGIN). A silent login (at start, or
 * to refresh a token) shows nothing.
 */
public class LoginHelper implements HttpRequestListener2 {

    /** No toasts: the user did not ask for this login. */
    public boolean silent;
    /**
     * Either flag being true makes isSilent() true.
     */
    public boolean silentLogin;

    private Context context;
    private LoginListener listener;
    private String accType;
    private String account;
    /**
     * Results are posted to the main looper, so toasts and listener calls always run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void login(Context context, String accType, String account, String nickName, String headPicUrl,
            String randomCode, LoginListener listener) {
        // The application context is kept when there is one, so the helper does not hold onto the
        // calling activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.accType = accType;
        this.account = account;
        // Clearing cancelled here lets a helper be reused after cancel() has been called.
        cancelled = false;
        LoginRequest request = new LoginRequest();
        request.accType = accType;
        request.account = account;
        request.nickName = nickName;
        request.headPicUrl = headPicUrl;
        request.randomCode = randomCode;
        if (listener != null) {
            // onStart runs on the caller's thread before the request is sent.
            listener.onStart();
        }
        RequestSender.startRequest(request, this, null);
    }

    /** The login's answer is dropped: neither toasts nor the listener are told. */
    public void cancel() {
        listener = null;
        cancelled = true;
    }

    /**
     * The flag is volatile because it is read inside the posted runnables, which may run on a
     * different thread from the one that called cancel().
     */
    private volatile boolean cancelled;

    private boolean isSilent() {
        return silent || silentLogin;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestTypeId, StatInfo2 statInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the posted task executes, so a cancel() made after the
                // answer arrived but before this task runs still drops it.
                if (cancelled) {
                    return;
                }
                // A result of another type, or one reporting failure, counts as a refused login;
                // the listener then gets null when the type does not match.
                if (result instanceof LoginResult && result.requestSuccess()) {
                    onLoggedIn((LoginResult) result);
                } else {
                    if (!isSilent()) {
                        Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.onFailed(result instanceof LoginResult ? (LoginResult) result : null);
                    }
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (!isSilent()) {
                    Toast.makeText(context, R.string.network_error_tip, Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * The config is updated and saved before the broadcast, so receivers already read the new
     * account.
     */
    private void onLoggedIn(LoginResult result) {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (result.mAccountInfo != null) {
            info.setAccountInfo(result.mAccountInfo);
        }
        if (result.mUserBussnessInfo != null) {
            info.setUserBussnessInfo(result.mUserBussnessInfo);
        }
        info.setFreeTips(result.getFreeTips());
        // An account of type "1" is used as the caller only when no caller is set yet.
        if ("1".equals(accType) && account != null && info.getCaller() == null) {
            info.setCaller(account);
        }
        ConfigInfo.saveSilent(context, info);
        MyApplication.getInstance().loginResult = result;
        context.sendBroadcast(new Intent(SettingsViewEntity.BROADCAST_LOGIN));
        if (!isSilent()) {
            Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            // The url argument is always null from this helper.
            listener.onSuccess(result, null);
        }
    }
}
