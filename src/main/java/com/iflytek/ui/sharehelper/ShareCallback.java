package com.iflytek.ui.sharehelper;

/**
 * Result of logging in or binding an account with a share platform (QQ, Sina or Tencent Weibo).
 */
public interface ShareCallback {

    /** Logged in with the platform account; the argument names the account. */
    void onWbLoginSuccess(String account);

    /** The platform account is bound to the user; the argument is its nickname. */
    void onWbBindSuccess(String nickname);
}
