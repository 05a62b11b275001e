/*
 * A sign-in page built on CreditActivity's web view. When opened with REQUEST_FOR_MAINURL, it
 * fetches a redirect URL for the current user and loads it, showing an inflatable failure layout
 * in place of the web view when that fetch fails. Page actions reach DayRegisterCreditsListener,
 * which may send the user to login; a successful login result re-requests the stored redirect, and
 * the next onResume reloads the page. The static mLoc and mLocName are shared with the listener
 * for stats, and a background task records today's sign-in date.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.c_talrevex_url.C_talrevex_gurl_Result;
import com.iflytek.http.protocol.c_talrevex_url.TalrevexUrlRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.helper.NetworkHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.StringUtils;

/** 签到界面 */

public class DayRegisterActivity extends CreditActivity implements DialogInterface.OnCancelListener, View.OnClickListener, ShareSuccessListener, TimeoutCallback, VolleyResponseListener {
    /**
     * Request code for the login screen; onActivityResult acts only on this code with RESULT_OK.
     */
    private final static int REQUEST_CODE_LOGIN = 1;
    public static final String REQUEST_FOR_MAINURL = "requestmainurl";
    public static final String REQUEST_URL = "url";
    // activity
    Activity mActivity;
    // wait dialog
    private WaitDialog mWaitDialog;
    private ViewStub mFailedViewStub;
    /**
     * 请求失败提示布局
     */
    private View mFailedLayout;
    /**
     * 请求失败提示
     */
    private TextView mFailedTv;
    /**
     * True only when the intent asked for the main URL. It switches failures from toasts to the
     * failure layout and gates the reload, the stats and the URL save.
     */
    private boolean mRequestMainUrl = false;

    /**
     * Static, so DayRegisterCreditsListener reads the latest values through the class; another
     * instance that requests the main URL overwrites them.
     */
    static String mLoc;
    static String mLocName;

    /**
     * The redirect passed by the last login click. After login, onActivityResult requests it
     * again.
     */
    String mRedirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stub is built in code and added to CreditActivity's layout, since the failure view
        // is not part of that layout.
        mFailedViewStub = new ViewStub(this);
        mFailedViewStub.setLayoutResource(R.layout.empty_image_layout);
        mFailedViewStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout.addView(mFailedViewStub);

        mRequestMainUrl = getIntent().getBooleanExtra(REQUEST_FOR_MAINURL, false);
        if (mRequestMainUrl) {
            String parentLoc = getIntent().getStringExtra("tag_loc");
            mLoc = parentLoc + "|" + "签到";
            mLocName = "签到";
            mRequestMainUrl = true;
            String url = getIntent().getStringExtra(REQUEST_URL);
            // With no REQUEST_URL extra, the request is sent with a null redirect, which is also
            // what a tap on the failure layout sends.
            requestDayRegisterUrl(url);
            analyse("1");
        }
        creditsListener = new DayRegisterCreditsListener(this);
        mActivity = this;

        DayRegisterDateTask task = new DayRegisterDateTask(this);
        CacheForEverHelper.runAsync(task);
    }

    // / ===================================================================== ///
    // / ========================== failed layout ============================ ///
    // / ===================================================================== ///

    /**
     * 初始化请求失败提示界面
     */
    private void initFailedLayout() {
        if (mFailedLayout == null) {
            mFailedLayout = mFailedViewStub.inflate();
            mFailedTv = (TextView) mFailedLayout.findViewById(R.id.empty_image);
            mFailedLayout.setOnClickListener(this);
            // The stub can be inflated once, so its reference is dropped after the first inflate
            // and later calls reuse mFailedLayout.
            mFailedViewStub = null;
        }
    }

    /**
     * 显示网络请求失败
     */
    private void showFailedLayout(boolean show, String tip) {
        if (show) {
            initFailedLayout();
            mWebView.setVisibility(View.GONE);
            mFailedLayout.setVisibility(View.VISIBLE);
            // An empty or null tip falls back to the generic network-failure text.
            if (StringUtils.isEmpty(tip)) {
                mFailedTv.setText(R.string.net_fail_tip);
            } else {
                mFailedTv.setText(tip);
            }
        } else {
            mWebView.setVisibility(View.VISIBLE);
            if (null != mFailedLayout)
                mFailedLayout.setVisibility(View.GONE);
        }
    }

    // / ===================================================================== ///
    // / ============================= login ================================= ///
    // / ===================================================================== ///

    final void login() {
        Intent loginIntent = new Intent(this, LoginAndBindActivity.class);
        loginIntent.putExtra("login_bind_type", 0);
        // SINGLE_TOP reuses the login screen if it is already on top rather than stacking another
        // one.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mRequestMainUrl) {
            // mLogin is set by a successful login result, so the page reloads once, after the user
            // returns from login.
            if (mLogin) {
                mWebView.reload();

                mLogin = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRequestMainUrl) {
            analyse("15");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    mLogin = true;
                    // Login state is synced before the redirect URL is requested again, for the
                    // same redirect the login click stored.
                    NetworkHelper.syncLogin(this);
                    requestDayRegisterUrl(mRedirect);
                    break;
            }
        }
    }

    /**
     * <p>
     * request day register url
     * </p>
     * <p>
     * 请求签到跳转url
     * <p/>
     */
    final void requestDayRegisterUrl(String redirectUrl) {
        // The request carries the current user's id with the redirect; the wait dialog below
        // shares its request id, so cancel and timeout can be matched to it.
        TalrevexUrlRequest request = new TalrevexUrlRequest(AppSession.getInstance().getUserInfo().getUserId(), redirectUrl);
        RequestSender2.send(request, this).execute();
        showWaitDialog(true, 30 * 1000, request.requestId);
    }

    /** 签到跳转结果返回 */
    private void onRequestDayRgUrlResult(C_talrevex_gurl_Result result, StatInfo2 stat) {
        dismissWaitDialog();
        // A null result stands for both a network error and a missing body, as onVolleyResponse
        // passes null in both cases.
        if (result == null) {
            if (mRequestMainUrl) {
                showFailedLayout(true, null);
            } else {
                toast(R.string.network_exception_retry_later);
            }
        } else if (result.requestSuccess() && StringUtils.isNotEmpty(result.mUrl)) {
            if (mRequestMainUrl) {
                showFailedLayout(false, null);
                // Saved to the inherited url field only in main-URL mode, before login state is
                // synced for the loaded page.
                this.url = result.mUrl;
                NetworkHelper.syncLogin(this);
            }

            mWebView.loadUrl(result.mUrl);
        } else {
            if (mRequestMainUrl) {
                showFailedLayout(true, result.getReturnDesc());
            } else {
                toast(result.getReturnDesc());
            }
        }
    }

    // / ===================================================================== ///
    // / =========================== wait dialog ============================= ///
    // / ===================================================================== ///

    /**
     * <p>
     * show wait dialog
     * </p>
     * <p>
     * 显示等待框
     * <p/>
     *
     * @param cancelble
     *            是否允许取消等待框
     * @param timeout
     *            等待框超时时间，超时会自动消失
     * @param requestId
     *            请求ID
     */
    protected void showWaitDialog(boolean cancelble, int timeout, int requestId) {
        try {
            // Any earlier dialog is dismissed first, so that mWaitDialog is the only one tracked.
            dismissWaitDialog();
            mWaitDialog = new WaitDialog(this);
            mWaitDialog.requestId = requestId;
            mWaitDialog.setCancelable(cancelble);
            // The 30-second value from requestDayRegisterUrl lands here as the dialog's own
            // timeout, which calls onTimeout.
            mWaitDialog.timeout = timeout;
            mWaitDialog.setOnCancelListener(this);
            mWaitDialog.timeoutListener = this;
            mWaitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * dismiss wait dialog
     * </p>
     * <p>
     * 关掉等待框
     * <p/>
     */
    protected void dismissWaitDialog() {
        try {
            if (null != mWaitDialog) {
                mWaitDialog.dismiss();
                mWaitDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // / ===================================================================== ///
    // / ============================== toast ================================ ///
    // / ===================================================================== ///

    public final void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public final void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    // / ===================================================================== ///
    // / ========================= dialog callback =========================== ///
    // / ===================================================================== ///

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cast holds because showWaitDialog registers this listener only on WaitDialog
        // instances.
        WaitDialog wDialog = (WaitDialog) dialog;
        int requestId = wDialog.requestId;
        switch (requestId) {
            // Only request 286 is logged on cancel; other ids are ignored.
            case 286:
            Integer integer = requestId;
            HttpManager2.httpLogHelper.logRequest(integer);
            break;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        switch (requestId) {
            // A timeout for request 286 is logged in the same way as a cancel.
            case 286: {
                Integer integer = requestId;
                HttpManager2.httpLogHelper.logRequest(integer);
                break;
            }
        }
    }

    // / ===================================================================== ///
    // / ======================= volley http callback ======================== ///
    // / ===================================================================== ///

    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean isError, StatInfo2 stat) {
        switch (requestId) {
            case 286:
                // An error and a null result both go through the null path, so every failure shows
                // the same way.
                if (isError || result == null) {
                    onRequestDayRgUrlResult(null, stat);
                } else {
                    onRequestDayRgUrlResult((C_talrevex_gurl_Result) result, stat);
                }
                break;
        }
    }

    @Override
    public void onShareSuccess(int shareType) {

    }

    private void analyse(String obj) {
        // Records a stat for this page under the shared location, with obj as the action code; "1"
        // is sent on open and "15" on destroy in main-URL mode.
        StatHelper.getInstance().recordStat(mLoc, "", mLocName, NewStat.LOCTYPE_SIGNEDIN,
                mLocName, NewStat.OBJTYPE_DAYREGISTER, obj, 0, null);
    }

    @Override
    public void onClick(View v) {
        // Only the failure layout is handled; tapping it retries with a null redirect.
        if (v == mFailedLayout) {
            requestDayRegisterUrl(null);
        }
    }
}
