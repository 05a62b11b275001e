/*
 * Drives QQ, Sina Weibo and Tencent Weibo authorization through one ShareInvoker and answers one
 * ShareCallback. Each login or bind call goes through start(), which replaces context, callback,
 * mode and invoker, so only the latest request is answered. While that invoker lives, the caller
 * must forward onActivityResult to handleActivityResult. When the SDK returns the user name, the
 * platform is marked bound in ShareHelper2's preferences. The callback then gets the uid for a
 * login or the nickname for a bind.
 */
package com.iflytek.ui.sharehelper;

import android.content.Context;
import android.content.Intent;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;

/**
 * Logs in with, or binds, a QQ, Sina Weibo or Tencent Weibo account through the share SDKs
 * (ShareInvoker). The screen that started it passes its activity results on (handleActivityResult)
 * and hears the outcome through its ShareCallback. Bound platforms are remembered (ShareHelper2).
 */
public class ShareHelper implements ShareInvoker.AuthorizeResultListener, ShareInvoker.GetUserNameListener {

    /**
     * Created lazily by getInstance(); every caller shares the fields below through it.
     */
    private static ShareHelper instance;

    private ShareInvoker invoker;
    private ShareCallback callback;
    private Context context;
    /**
     * True for the loginXxx methods and false for the authorizeXxx ones; it chooses which
     * ShareCallback method onGetUserNameSuccess calls.
     */
    private boolean login;

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public static boolean isSinaBound(Context context) {
        return ShareHelper2.isSinaBound(context);
    }

    public static boolean isTencentBound(Context context) {
        return ShareHelper2.isTencentBound(context);
    }

    /**
     * Returns the new invoker with this object as both of its listeners, so each public method can
     * chain one platform call on it. Any previous invoker is no longer reachable from here.
     */
    private ShareInvoker start(Context context, ShareCallback callback, boolean login) {
        this.context = context;
        this.callback = callback;
        this.login = login;
        invoker = new ShareInvoker(context);
        invoker.setAuthorizeResultListener(this);
        invoker.setGetUserNameListener(this);
        return invoker;
    }

    // ---- bind an account

    public void authorizeQQ(Context context, ShareCallback callback) {
        start(context, callback, false).authorizeQQ();
    }

    /**
     * Alias of authorizeQQ. authorizeSina and the onActivityResult and handleResult pair below are
     * aliases in the same way.
     */
    public void authorizeQq(Context context, ShareCallback callback) {
        authorizeQQ(context, callback);
    }

    public void authorizeSinaWeibo(Context context, ShareCallback callback) {
        start(context, callback, false).authorizeSinaWeiboWithSso();
    }

    public void authorizeSina(Context context, ShareCallback callback) {
        authorizeSinaWeibo(context, callback);
    }

    public void authorizeTencentWeibo(Context context, ShareCallback callback) {
        start(context, callback, false).authorizeTencentWeibo();
    }

    // ---- log in with an account

    public void loginQq(Context context, ShareCallback callback) {
        start(context, callback, true).authorizeQQ();
    }

    public void loginSina(Context context, ShareCallback callback) {
        start(context, callback, true).authorizeSinaWeiboWithSso();
    }

    public void loginTencent(Context context, ShareCallback callback) {
        start(context, callback, true).authorizeTencentWeibo();
    }

    /** WeChat gave the code of the user's consent: the user is logged in (or the account bound) with it. */
    public void handleWxCode(String code, Context context, ShareCallback callback) {
        this.context = context;
        this.callback = callback;
        // WeChat is marked bound under the key "wx", and the code itself goes to onWbLoginSuccess
        // as the account. The login flag is neither read nor changed here.
        ShareHelper2.setBound(context, "wx", true);
        if (callback != null) {
            callback.onWbLoginSuccess(code);
        }
    }

    // ---- results

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing if no authorize or login call has created an invoker yet.
        if (invoker != null) {
            invoker.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthorizeComplete(String platform) {
        if (context != null) {
            // The SDK's platform string is used directly as the preference key. isSinaBound and
            // isTencentBound see the flag only if that string equals their own keys.
            ShareHelper2.setBound(context, platform, true);
        }
    }

    @Override
    public void onAuthorizeError(String platform) {
    }

    @Override
    public void onGetUserNameStart(String platform) {
    }

    @Override
    public void onGetUserNameSuccess(ShareAccountInfo info, String platform) {
        if (context != null) {
            ShareHelper2.setBound(context, platform, true);
        }
        if (callback != null) {
            // name is null when info is null. A login passes the uid instead, and a bind passes
            // the nickname.
            String name = info != null ? info.getNickName() : null;
            if (login) {
                callback.onWbLoginSuccess(info != null ? info.getUid() : null);
            } else {
                callback.onWbBindSuccess(name);
            }
        }
    }

    @Override
    public void onGetUserNameFailed(String platform) {
    }

    // ---- friends of the bound accounts

    public void updateSinaFriends(WbFdsListener listener) {
        // Delegates to ShareHelper2, whose fetch reports start and then failure to the listener.
        ShareHelper2.getInstance().fetchSinaFriends(listener);
    }

    public void updateTencentFriends(Context context, WbFdsListener listener) {
        ShareHelper2.getInstance().fetchTencentFriends(context, listener);
    }
}
