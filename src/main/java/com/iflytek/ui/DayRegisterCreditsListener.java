/*
 * Handles the sign-in web page's callbacks for a DayRegisterActivity: sharing opens a share dialog
 * tagged with the activity's static stat location, login either requests the redirect at once or
 * opens login first, and a copy puts the code on the clipboard.
 */
package com.iflytek.ui;

import android.webkit.WebView;

import com.iflytek.control.dialog.ShareDialog2;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.utility.ClipboardUtils;
import com.iflytek.utility.StringUtils;

class DayRegisterCreditsListener implements CreditActivity.CreditsListener {

    final DayRegisterActivity activity;

    DayRegisterCreditsListener(DayRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocalRefresh(WebView v, String url) {

    }

    @Override
    public void onShareClick(WebView v, String imageUrl, String content, String title, String webpageUrl) {
        // Nothing is shown once the activity is finishing or not set, since the dialog needs a
        // live window.
        if (activity.mActivity == null || activity.mActivity.isFinishing())
            return;
        // An empty URL or the literal text "null" from the page is turned into a real null before
        // it is passed to the dialog.
        if (StringUtils.isEmpty(webpageUrl) || "null".equalsIgnoreCase(webpageUrl))
            webpageUrl = null;
        ShareDialog2 dialog = new ShareDialog2(activity.mActivity, null, webpageUrl, title, content, imageUrl);
        dialog.setStatInfo(new StatInfo(DayRegisterActivity.mLoc,
                "", DayRegisterActivity.mLocName,
                NewStat.LOCTYPE_SIGNEDIN, title, NewStat.OBJTYPE_DAYREGISTER, 0));
        dialog.show();
    }

    @Override
    public void onLoginClick(WebView v, String redirectUrl) {
        // Stored on the activity first, so that onActivityResult can request the same redirect
        // after a login.
        activity.mRedirect = redirectUrl;
        if (AppSession.getInstance().getUserInfo().isLogin()) {
            activity.requestDayRegisterUrl(activity.mRedirect);
        } else {
            activity.login();
        }
    }

    @Override
    public void onCopyCode(WebView v, String code) {
        ClipboardUtils.copy(activity, code);
        activity.toast("已复制到粘贴板");
    }
}
