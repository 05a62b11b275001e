/*
 * Decides whether a ringtone download may go ahead based on the user's ringback permissions, then
 * either hands an MP3 URL to a download listener or first fetches that URL from the server. Both
 * download entry points read the app config and compare the permission it requires with the
 * permission built from the user's ring and DIY-ring status. Login or registration needs are
 * reported through OnRingringBussnessListener. The fetch path shows a cancellable progress dialog,
 * runs the request through HttpRequestInvoker with this object as its callback, and keeps the
 * handler so a timeout or cancel can abort it. On success the OnParseUrlFromResult parser turns
 * the result into a URL, which goes to the download listener on the handler's thread.
 */
package com.iflytek.phoneshow.player.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BussnessPermission;
import com.iflytek.phoneshow.player.HttpRequestInvoker;
import com.iflytek.phoneshow.player.view.CustomAskDialog;
import com.iflytek.phoneshow.player.view.CustomAskDialog.OnAskDlgListener;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog.OnTimeoutListener;

public class RingringBussness implements DialogInterface.OnCancelListener, HttpRequestListener, OnTimeoutListener {

    private Context mContext;

    /**
     * Kept as a field so requestDownloadUrl passes this object as the HTTP callback, which routes
     * replies into onHttpRequestCompleted and onHttpRequestError.
     */
    private HttpRequestListener requestListener = this;

    /**
     * Http请求
     */
    private BaseRequestHandler mReqHandler = null;

    /**
     * 等待框
     */
    private CustomProgressDialog mWaitDialog;

    /**
     * Receives login, registration and error notices; each notify method skips the call while this
     * is null.
     */
    private OnRingringBussnessListener mListener = null;

    /**
     * Called for a 1501 return code and then cleared, so a later 1501 reaches no one unless a
     * listener is set again.
     */
    private OnBindCallerListener mBindCallerListener = null;

    /**
     * When set, askDownload skips its confirmation dialog and doDownload hands the URL here.
     */
    private OnDownloadRingringListener mOnDownloadListener = null;

    /**
     * onNeedRegRingtone receives 1, 2 or 3, both from the permission check and from the server
     * return codes 7010, 7011 and 7019.
     */
    public interface OnRingringBussnessListener {
        /** 点播需要登录 */
        void onDownloadLogin();

        /** 点播失败 */
        void onDownloadTipError(String tip);

        /** 彩铃用户需要注册彩铃 */
        void onNeedRegRingtone(int type);
    }

    public static interface OnBindCallerListener {

        /** 绑定当前的主叫号码 */
        public void onBindCaller();
    }

    public static interface OnDownloadRingringListener {

        /** 下载铃音 */
        public void onDownloadRingring(String mp3Url);
    }

    public void setBindCallerListener(OnBindCallerListener listener) {
        mBindCallerListener = listener;
    }

    public void setListener(OnRingringBussnessListener listener) {
        mListener = listener;
    }

    public void setOnDownloadListener(OnDownloadRingringListener listener) {
        mOnDownloadListener = listener;
    }

    /**
     * Turns a successful BaseResult into the MP3 URL; the request-based download returns early
     * without a parser, because the success path calls it unconditionally.
     */
    public static interface OnParseUrlFromResult {
        String parseUrlFromResult(BaseResult data);
    }

    OnParseUrlFromResult mUrlParser = null;

    public void setUrlParser(OnParseUrlFromResult parser) {
        mUrlParser = parser;
    }

    protected void notifyNeedLogin() {
        if (mListener != null) {
            mListener.onDownloadLogin();
        }
    }

    protected void notifyNeedRegRingtone(int type) {
        if (mListener != null) {
            mListener.onNeedRegRingtone(type);
        }
    }

    protected void notifyTipError(String tip) {
        if (mListener != null) {
            mListener.onDownloadTipError(tip);
        }
    }

    /**
     * Checks permission for an already known URL. A negative required permission means the config
     * holds none, so the call only logs. Zero means no permission is needed. Otherwise the lowest
     * bit is forced on, so a required 2 becomes 3, and the result is compared with the user's
     * current permission.
     */
    public void download(Context context, final String mp3Url) {
        mContext = context;
        ConfigInfo config = App.getInstance().getConfig();
        if (config != null) {
            int needdp = config.getBussnessPermission().getDownloadRingingPermission();
            if (needdp < 0) {
                LoggerEx.e("devuser", "RingringBussness: Config没有获取到权限");
                return;
            }
            if (needdp == 0) {
                askDownload(context, mp3Url);
                return;
            }

            needdp = 1 | needdp; // 必须开通彩铃业务
            // Built from the user's ring and DIY-ring status; a negative value is treated as the
            // user not being logged in.
            int curdp = BussnessPermission.buildPermission(config.getRingStatus(), config.getDiyRingStatus());
            if (curdp < 0) {
                notifyNeedLogin();
                return;
            }

            // Only a mismatch can block. The checks run in order, and the first one that applies
            // picks the registration type. A mismatch that none of them catches still falls
            // through to askDownload.
            if (needdp != curdp) {
                if (BussnessPermission.checkBothPermission(needdp)) {
                    if (BussnessPermission.checkDiyRingPermission(curdp)) {
                        notifyNeedRegRingtone(1);
                    } else if (BussnessPermission.checkRingtonePermission(curdp)) {
                        notifyNeedRegRingtone(2);
                    } else {
                        notifyNeedRegRingtone(3);
                    }
                    return;
                }
                if ((BussnessPermission.checkDiyRingPermission(needdp) && !BussnessPermission
                        .checkBothPermission(curdp))) {
                    notifyNeedRegRingtone(2);
                    return;
                }
                if ((BussnessPermission.checkRingtonePermission(needdp) && !BussnessPermission
                        .checkRingtonePermission(curdp))) {
                    notifyNeedRegRingtone(1);
                    return;
                }
            }

            askDownload(context, mp3Url);
        } else {
            LoggerEx.e("devuser", "RingringBussness: Config is null");
        }
    }

    /**
     * Without a download listener the user must confirm in a dialog first; with one, the URL is
     * handed over at once.
     */
    protected void askDownload(Context context, final String mp3Url) {
        if (mOnDownloadListener == null) {
            CustomAskDialog dlg = new CustomAskDialog(context, "下    载", "你是否确定下载？", false);
            dlg.setListener(new OnAskDlgListener() {

                @Override
                public void onClickOk() {
                    doDownload(mp3Url);
                }

                @Override
                public void onClickCancel() {

                }

            });
            dlg.show();
        } else {
            mOnDownloadListener.onDownloadRingring(mp3Url);
        }
    }

    protected void doDownload(final String mp3Url) {
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadRingring(mp3Url);
        }
    }
    
    /**
     * Same as the three-argument form with dueToSetring false, which skips the permission check
     * entirely.
     */
    public void download(Context context, BaseRequest req) {
        download(context, req, false);
    }

    /**
     * Fetches the download URL through req, and returns quietly if no URL parser is set. The
     * permission check runs only when dueToSetring is true and the config holds a
     * BussnessPermission. It follows the same rules as the URL-based download but ends in
     * requestDownloadUrl.
     */
    public void download(Context context, BaseRequest req, boolean dueToSetring) {
        mContext = context;
        if (mUrlParser == null) {
            return;
        }

        ConfigInfo config = App.getInstance().getConfig();
        if (config != null) {
            BussnessPermission bp = config.getBussnessPermission();
            if (!dueToSetring || bp == null) {
                requestDownloadUrl(context, req);
                return;
            }
            int needdp = bp.getDownloadRingingPermission();
            if (needdp < 0) {
                LoggerEx.e("devuser", "RingringBussness: Config没有获取到权限");
                return;
            }
            if (needdp == 0) {
                requestDownloadUrl(context, req);
                return;
            }

            needdp = 1 | needdp; // 必须开通彩铃业务
            int curdp = BussnessPermission.buildPermission(config.getRingStatus(), config.getDiyRingStatus());
            if (curdp < 0) {
                notifyNeedLogin();
                return;
            }

            if (needdp != curdp) {
                if (BussnessPermission.checkBothPermission(needdp)) {
                    if (BussnessPermission.checkDiyRingPermission(curdp)) {
                        notifyNeedRegRingtone(1);
                    } else if (BussnessPermission.checkRingtonePermission(curdp)) {
                        notifyNeedRegRingtone(2);
                    } else {
                        notifyNeedRegRingtone(3);
                    }
                    return;
                }
                if ((BussnessPermission.checkDiyRingPermission(needdp) && !BussnessPermission
                        .checkBothPermission(curdp))) {
                    notifyNeedRegRingtone(2);
                    return;
                }
                if ((BussnessPermission.checkRingtonePermission(needdp) && !BussnessPermission
                        .checkRingtonePermission(curdp))) {
                    notifyNeedRegRingtone(1);
                    return;
                }
            }

            requestDownloadUrl(context, req);
        } else {
            LoggerEx.e("devuser", "RingringBussness: Config is null");
        }
    }
    
    /**
     * The wait dialog is shown before sending so the user can cancel. The returned handler is kept
     * for onTimeout and onCancel.
     */
    private void requestDownloadUrl(Context context, BaseRequest req) {
        showWaitDialog(context);
        mReqHandler = HttpRequestInvoker.execute(req, requestListener, req.getPostContent(), context);
    }

    protected void showWaitDialog(Context context) {
        // Each call builds a fresh dialog with this object as both its timeout and cancel
        // listener, so either event aborts the pending request.
        mWaitDialog = new CustomProgressDialog(context);
        mWaitDialog.setOnTimeoutListener(this);
        mWaitDialog.setCancelable(true);
        mWaitDialog.setOnCancelListener(this);
        mWaitDialog.show();
    }

    protected void dismissWaitDialog() {
        // Does nothing if the dialog is absent or already hidden; the reference is dropped only
        // after a real dismiss.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    /**
     * Aborts the pending request and reports a network timeout; mContext comes from the last
     * download call, so one must have run first.
     */
    @Override
    public void onTimeout(CustomProgressDialog progressDlg, int timeout) {
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }

        notifyTipError(mContext.getString(R.string.network_timeout));
    }

    /**
     * A user cancel aborts the request without any error notice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    /**
     * Failures close the dialog at once and map return codes: 7010, 7011 and 7019 go to
     * registration types 1, 2 and 3, 1501 goes to the one-shot bind-caller callback, and any other
     * code becomes an error tip with the server's description. Success is posted to mUIHandler so
     * the dialog and download callback run on that handler's thread. A null result, or one that is
     * neither failed nor successful, leaves the dialog showing.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, int dur, ServerInfo info) {
        if (result != null) {
            if (result.requestFailed()) {
                dismissWaitDialog();

                String errcode = result.getReturnCode();
                if ("7010".equalsIgnoreCase(errcode)) {
                    notifyNeedRegRingtone(1);
                    return;
                }
                if ("7011".equalsIgnoreCase(errcode)) {
                    notifyNeedRegRingtone(2);
                    return;
                }
                if ("7019".equalsIgnoreCase(errcode)) {
                    notifyNeedRegRingtone(3);
                    return;
                }

                if ("1501".equalsIgnoreCase(errcode)) {
                    if (mBindCallerListener != null) {
                        mBindCallerListener.onBindCaller();
                    }
                    mBindCallerListener = null;
                    return;
                }

                notifyTipError(result.getReturnDesc());
            } else if (result.requestSuccess()) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        dismissWaitDialog();
                        String mp3Url = mUrlParser.parseUrlFromResult(result);
                        doDownload(mp3Url);
                    }
                });
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on the UI thread for success handling to run there.
     */
    private Handler mUIHandler = new Handler();

    /**
     * Any transport error closes the dialog and shows a generic retry message.
     */
    @Override
    public void onHttpRequestError(int errorType, int dur, String reqname, ServerInfo info) {
        dismissWaitDialog();
        notifyTipError(mContext.getString(R.string.network_exception_retry_later));
    }
}
