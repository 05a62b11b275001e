/*
 * Sends an OpenRingRequest and maps its answer to one DiyRingCallback outcome. orderBusiness
 * stores type and caller first, because the answer callback reports them back.
 */
package com.iflytek.ui.bussness;

import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.utility.StringUtils;

/**
 * Orders a ring business for the user's number with the server; the answer goes to callback.
 * A number that is not yet a colour-ring user (code 7010) is told so.
 */
public class DiyRingHelper implements HttpRequestListener {

    public DiyRingCallback callback;

    private int type;
    private String caller;

    public void orderBusiness(Context context, String caller, int type, String feeType, String scene) {
        this.type = type;
        this.caller = caller;
        OpenRingRequest request = new OpenRingRequest();
        request.caller = caller;
        request.type = type;
        request.feeType = feeType;
        request.scene = scene;
        RequestSender.startRequest(request, this, null);
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        DiyRingCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (result != null && result.requestSuccess()) {
            cb.onDiyRingtoneSuccess(type, null, result);
        } else if (result != null && result.isNotRingUser() && type != 1) {
            cb.onNeedRegRingtoneUser(type, caller);
            // Both calls are made: the register prompt first, then the server's description as an
            // error tip.
            cb.onDiyTipError(result.getReturnDesc());
        } else {
            String desc = result != null ? result.getReturnDesc() : null;
            // A null result or an empty description gives a fixed retry message.
            cb.onDiyTipError(StringUtils.isNotEmpty(desc) ? desc : "开通失败，请稍后再试");
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId) {
        if (callback != null) {
            // Every network error shows the same fixed message.
            callback.onDiyTipError("网络不给力，请稍后再试");
        }
    }
}
