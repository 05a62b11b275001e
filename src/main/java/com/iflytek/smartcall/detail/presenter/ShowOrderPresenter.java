/*
 * Sends one m_setshow request at a time with the card id, its source and the user id, and reports
 * the answer through onNetShowResult. showSuccess is not looked at here but is handed back with
 * the answer. Only onNetShowResult is called in this class.
 */
package com.iflytek.smartcall.detail.presenter;

import android.content.Context;

import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.phoneshow.model.BaseSmartCallResult;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.smartcall.detail.model.MVOrderInfo;
import com.iflytek.ui.UserManager2;

/**
 * 把来电秀设为自己的去电秀（m_setshow），结果交给 listener.onNetShowResult。购买要经过支付服务，
 * 这里没有支付服务，onPaySuccess 不会被调用。
 */
public class ShowOrderPresenter implements HttpRequestListener {

    /**
     * 设置和订单的结果。
     */
    public interface Listener {
        void onNetShowResult(BaseSmartCallResult result, int code, boolean showSuccess);

        void onOrderInfo(MVOrderInfo orderInfo);

        void onPaySuccess();
    }

    private final Context context;
    private final Listener listener;
    private KuyinPostRequest<m_setshow> request;
    /**
     * Echoed unchanged to onNetShowResult for the latest setShow.
     */
    private boolean showSuccess;

    public ShowOrderPresenter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShow(SmartCallInfo info, String userId, boolean showSuccess) {
        // Any request still running is cancelled before the new one starts.
        cancel();
        this.showSuccess = showSuccess;
        m_setshow params = new m_setshow();
        KuyinReqParamsUtils.setCommonParams(params, context);
        params.id = info.id;
        params.ressrc = info.ressrc;
        params.userid = userId;
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        // As in the other presenters, the session id comes from the config and is null when none
        // is loaded.
        request = new KuyinPostRequest<m_setshow>(config != null ? config.getSid() : null, this, params);
        request.startRequest(context);
    }

    public void cancel() {
        if (request != null) {
            request.cancelReq();
            request = null;
        }
    }

    @Override
    public void onRequestResponse(HttpResponse result, int errCode) {
        request = null;
        // A result of another type, or none, reaches the listener as null, and errCode is passed
        // on as received. The listener is called even when errCode is not 0.
        listener.onNetShowResult(result instanceof BaseSmartCallResult ? (BaseSmartCallResult) result : null, errCode,
                showSuccess);
    }
}
