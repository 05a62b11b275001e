/*
 * Sends one order-and-set request and turns its response into a SetColorringListener call. Every
 * ring kind funnels into order, which stores the activity, stat info and listener in fields and
 * finds the number (the account's, else the operator's). order then shows the wait dialog and
 * posts the request with this object as its HTTP listener, and onRequestResponse reads those
 * fields later. Because of this shared state, one instance carries one order at a time: a second
 * order before the first answer replaces the listener that both answers go to.
 */
package com.iflytek.ui.bussness;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.control.WaitDialog;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingParams;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtils;

/**
 * Orders a ring (a ring, a ring of a suit, a friend's news ring) as the user's colour ring with the
 * server ("ordersetring": order and set in one step) for the user's number. The result goes to the
 * SetColorringListener: success with the time the ring takes effect, or failure with the server's
 * words. Through the operator's own SDK ("mobile opt") nothing can be ordered here.
 */
public class ColorringBusinessExt implements HttpRequestListener {

    /** The caller shows the result itself (no toast here). */
    public boolean handleRetOut;

    /**
     * Shown when a request starts. It is dismissed on the response only when dismissDialog is set,
     * and otherwise the caller closes it.
     */
    private WaitDialog waitDialog;
    private boolean dismissDialog;
    private Activity activity;
    private StatInfo statInfo;
    private SetColorringListener listener;

    /**
     * Call this before ordering. Without a dialog the request runs with nothing shown.
     */
    public void setWaitDialog(WaitDialog waitDialog, boolean dismissDialog) {
        this.waitDialog = waitDialog;
        this.dismissDialog = dismissDialog;
    }

    public void orderRingColorring(Activity activity, RingResItem item, boolean carrierOrAutoGet,
            boolean orSetColorRing, boolean isUserWork, StatInfo statInfo, SetColorringListener listener) {
        // Of these arguments, only the work id, the stat info and the listener reach order.
        order(activity, item.getId(), statInfo, listener);
    }

    public void orderSuitColorring(Activity activity, SuitItem.SuitRing ring, String suitName, boolean carrierOrAutoGet,
            boolean orSetColorRing, StatInfo statInfo, SetColorringListener listener) {
        order(activity, ring.mWorkId, statInfo, listener);
    }

    public void orderDymColorring(Activity activity, FriendsDymInfo dym, boolean carrierOrAutoGet,
            boolean orSetColorRing, StatInfo statInfo, SetColorringListener listener) {
        order(activity, dym.mWorkId, statInfo, listener);
    }

    public void orderRingMobileOpt(Activity activity, RingResItem item, StatInfo statInfo, SetColorringListener listener) {
        // Reports "not supported" at once, and no request is sent.
        listener.onSetOptColorringNotSupport();
    }

    public void orderSuitMobileOpt(Activity activity, SuitItem.SuitRing ring, StatInfo statInfo,
            SetColorringListener listener) {
        listener.onSetOptColorringNotSupport();
    }

    public void orderDymMobileOpt(Activity activity, FriendsDymInfo dym, StatInfo statInfo, SetColorringListener listener) {
        listener.onSetOptColorringNotSupport();
    }

    private void order(Activity activity, String workId, StatInfo statInfo, SetColorringListener listener) {
        // Stored for onRequestResponse, which runs later and sees only these fields.
        this.activity = activity;
        this.statInfo = statInfo;
        this.listener = listener;
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // The account's number wins, and the operator number is used only when the account has
        // none.
        String caller = info != null ? info.getCaller() : null;
        MyApplication app = MyApplication.getInstance();
        if (StringUtils.isEmpty(caller) && app.hasCaller()) {
            caller = app.callerByImsi.phoneno;
        }
        // With no number from either source, the listener is asked to change the caller, and no
        // request or dialog follows.
        if (StringUtils.isEmpty(caller)) {
            listener.onSetColorringChangerCaller();
            return;
        }
        OrderAndSetRingParams params = new OrderAndSetRingParams();
        KuyinReqParamsUtils.setCommonParams(params, activity);
        // A missing config sends a null user id and a null session id instead of stopping the
        // order.
        params.userid = info != null ? info.getUserId() : null;
        params.phone = caller;
        // crno carries the work id of the chosen ring.
        params.crno = workId;
        if (waitDialog != null) {
            waitDialog.show();
        }
        // This object is the response listener, so the answer comes back through
        // onRequestResponse.
        new KuyinPostRequest<OrderAndSetRingParams>(info != null ? info.getSid() : null, this, params)
                .startRequest(activity);
    }

    @Override
    public void onRequestResponse(HttpResponse result, int errCode) {
        // The dialog is closed first, on success and on failure alike.
        if (waitDialog != null && dismissDialog) {
            waitDialog.dismiss();
        }
        // A response of any other type, or a null one, is handled as a failed order with no
        // description.
        OrderAndSetRingResult orderResult = result instanceof OrderAndSetRingResult ? (OrderAndSetRingResult) result : null;
        String desc = orderResult != null ? orderResult.retdesc : null;
        // Success needs all three: errCode 0, a result of the right type and requestSuc.
        if (errCode == 0 && orderResult != null && orderResult.requestSuc()) {
            // Only the effective time is copied into the sync result that is handed on.
            S_task_syncResult syncResult = new S_task_syncResult();
            syncResult.mEffTime = orderResult.efftime;
            listener.onSetColorringSuccess(syncResult, null, desc);
        } else {
            // The toast shows only when the caller has not claimed the message and the server sent
            // a text. The listener hears of the failure either way.
            if (!handleRetOut && activity != null && StringUtils.isNotEmpty(desc)) {
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
            listener.onSetColorringFailed(null, null, desc);
        }
    }
}
