/*
 * Drives one payment at a time against the trade module, with at most one HTTP request and one
 * wait dialog alive. Every send first cancels the request still running, and every wait dialog
 * first dismisses the old one. The dialog carries the step it waits for in its requestId, so a
 * timeout or a user cancel can cancel the request and report the matching failure. orderInfo and
 * lastOrderInfo are shared between the order step, the subclass's pay hand-off and the later
 * query, and release tears the request, the dialog and any receiver down.
 */
package com.iflytek.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.framework.http.HttpRequest;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.smartcall.detail.model.MVOrderInfo;

/**
 * One way of paying (WeChat, QQ wallet). A payment goes: requestOrder asks the trade server for
 * an order, startPay hands it to the pay app, and the pay app's answer (or checkPayResult when
 * the page comes back) leads to queryPayResult, which asks the server whether the order is paid.
 * The page learns the outcome through {@link Callback}: an order that could not be made, and at
 * the end paid or not paid. Nothing counts as paid unless the server says so.
 */
public abstract class BasePresenter implements TimeoutCallback, DialogInterface.OnCancelListener {

    /** The paying page. */
    public interface Callback {
        /** No order could be made (server refused, network...); nothing was paid. */
        void onOrderFailed(String message);

        /** The server's answer about the order: paid or not. */
        void onPayResult(boolean paid, MVOrderInfo order);
    }

    /** Wait-dialog actions. */
    public static final int ACTION_ORDER = 1;
    public static final int ACTION_QUERY = 2;
    /**
     * These values go into the wait dialog's requestId; onTimeout and onCancel read it back to
     * choose which callback fires.
     */
    public static final int ACTION_SERVER_IP = 3;

    /**
     * Given to every WaitDialog this class creates; when it runs out, onTimeout gives the waiting
     * step up.
     */
    protected static final int WAIT_TIMEOUT = 20000;

    protected final FragmentActivity activity;
    protected final Callback callback;
    /** The order being paid, and the last one handed to a pay app. */
    protected MVOrderInfo orderInfo;
    /**
     * requestOrder always sets both fields to the same order; queryPayResult uses lastOrderInfo
     * only when orderInfo is null.
     */
    protected MVOrderInfo lastOrderInfo;

    private WaitDialog waitDialog;
    /**
     * The single request in flight; send and cancelRequest keep it at most one.
     */
    private HttpRequest currentRequest;

    protected BasePresenter(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** "0" WeChat, "1" Alipay, "2" QQ wallet. */
    public abstract String getPayType();

    /** Hands the order to the pay app. */
    public abstract void startPay(MVOrderInfo orderInfo);

    /** The page is back in front: a pending payment whose answer did not come is checked. */
    public void checkPayResult() {
    }

    /**
     * Hook for subclasses that listen for the pay app's answer; release always calls it first.
     */
    public void unregisterPayReceiver() {
    }

    /** The page goes away. */
    public void release() {
        // The receiver is dropped before the request is cancelled, so no late pay answer starts a
        // new query while the page goes away.
        unregisterPayReceiver();
        cancelRequest();
        dismissWaitDialog();
    }

    protected boolean isQQAvailable(Context context) {
        // Default says yes; a subclass may override it to stop QQ wallet payments when the app is
        // missing.
        return true;
    }

    protected boolean checkWxInstalled(Context context) {
        return true;
    }

    /** Asks the server for an order of the product for this phone, then starts paying it. */
    public void requestOrder(String mobile, String productName, String productDesc, boolean useDefaultPay) {
        // With WeChat (type "0") and no WeChat installed, nothing is sent and no callback fires;
        // only the check is left to tell the user.
        if ("0".equals(getPayType()) && !checkWxInstalled(activity)) {
            return;
        }
        PayOrderParams params = new PayOrderParams(PayOrderParams.MAKE_ORDER);
        params.phone = mobile;
        params.pname = productName;
        params.pdesc = productDesc;
        params.ptype = getPayType();
        // Example: useDefaultPay true sends dft "1", false sends "0".
        params.dft = useDefaultPay ? "1" : "0";
        // The dialog is shown before sending, so its timeout also covers a request that never
        // answers.
        showWaitDialog(activity, 0, ACTION_ORDER);
        send(params, new HttpRequestListener() {
            @Override
            public void onRequestResponse(HttpResponse result, int errCode) {
                // The dialog goes first in both outcomes, so it never stays over a pay app or a
                // failure toast.
                dismissWaitDialog();
                // A null result or one of another type counts as a failed order, the same as an
                // error code.
                PayOrderResult r = result instanceof PayOrderResult ? (PayOrderResult) result : null;
                // An order counts as made only when there is no transport error, the server
                // reports success and an order came back; any other case is a failure.
                if (errCode == HttpRequest.ERROR_NONE && r != null && r.requestSuc() && r.data != null) {
                    orderInfo = r.data;
                    // Kept in both fields so a later query still finds the order if a subclass
                    // clears orderInfo.
                    lastOrderInfo = r.data;
                    startPay(r.data);
                } else {
                    // The server's own description is shown when it gave one; otherwise a fixed
                    // message is used.
                    String message = r != null && r.retdesc != null ? r.retdesc : "下单失败，支付未完成";
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onOrderFailed(message);
                    }
                }
            }
        });
    }

    /** Asks the server whether the current order is paid and tells the page. */
    public void queryPayResult(Context context) {
        // Example: after a subclass set orderInfo to null, the order last handed to the pay app is
        // queried.
        final MVOrderInfo order = orderInfo != null ? orderInfo : lastOrderInfo;
        if (order == null) {
            if (callback != null) {
                // With no order ever made, the page hears "not paid" at once and no request goes
                // out.
                callback.onPayResult(false, null);
            }
            return;
        }
        PayOrderParams params = new PayOrderParams(PayOrderParams.QUERY_ORDER);
        params.orderid = order.orderid;
        params.ptype = getPayType();
        showWaitDialog(context, 0, ACTION_QUERY);
        send(params, new HttpRequestListener() {
            @Override
            public void onRequestResponse(HttpResponse result, int errCode) {
                dismissWaitDialog();
                PayOrderResult r = result instanceof PayOrderResult ? (PayOrderResult) result : null;
                // Paid only when the transport worked and isPaid holds, which needs server
                // success, an order and state ORDER_SUC.
                boolean paid = errCode == HttpRequest.ERROR_NONE && r != null && r.isPaid();
                // The server's copy of the order is preferred; without one, the order that was
                // asked about is returned.
                MVOrderInfo answer = r != null && r.data != null ? r.data : order;
                if (!paid) {
                    // The state is written into the object itself, which may be orderInfo or
                    // lastOrderInfo, so a later read of them also sees ORDER_FAIL.
                    answer.state = MVOrderInfo.ORDER_FAIL;
                    Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onPayResult(paid, answer);
                }
            }
        });
    }

    private void send(PayOrderParams params, HttpRequestListener listener) {
        // Cancelling first keeps the answer of an older request from reaching its listener after a
        // newer one was sent.
        cancelRequest();
        // The result class is taken from params.getResultType, which is why the listeners can cast
        // to PayOrderResult.
        currentRequest = new KuyinPostRequest<PayOrderParams>("", listener, params).startRequest(activity);
    }

    private void cancelRequest() {
        if (currentRequest != null) {
            currentRequest.cancelReq();
            currentRequest = null;
        }
    }

    public void showWaitDialog(Context context, int messageId, int action) {
        // An older dialog is removed first so only one dialog, and one timeout, is ever running.
        dismissWaitDialog();
        waitDialog = new WaitDialog(context, WAIT_TIMEOUT);
        waitDialog.requestId = action;
        waitDialog.timeoutListener = this;
        // This object gets both the timeout and the user's cancel, which makes onTimeout and
        // onCancel the only exits besides a normal answer.
        waitDialog.setOnCancelListener(this);
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /** The wait dialog timed out: the request is given up. */
    @Override
    public void onTimeout(WaitDialog dialog, int action) {
        // The request is cancelled so its answer cannot arrive after the page was told the step
        // failed.
        cancelRequest();
        dismissWaitDialog();
        if (action == ACTION_ORDER && callback != null) {
            callback.onOrderFailed("下单超时，支付未完成");
        } else if (action == ACTION_QUERY && callback != null) {
            // orderInfo may be null here if no order was kept; any other action tag, such as
            // ACTION_SERVER_IP, gets no callback.
            callback.onPayResult(false, orderInfo);
        }
    }

    /** The user closed the wait dialog. */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The action is read before the field is cleared; with no dialog it is 0 and no callback
        // fires.
        int action = waitDialog != null ? waitDialog.requestId : 0;
        cancelRequest();
        waitDialog = null;
        // Only a cancelled order step is reported; a cancelled query ends quietly, so the page may
        // call queryPayResult again.
        if (action == ACTION_ORDER && callback != null) {
            callback.onOrderFailed("下单已取消，支付未完成");
        }
    }

    public MVOrderInfo getOrderInfo() {
        return orderInfo;
    }
}
