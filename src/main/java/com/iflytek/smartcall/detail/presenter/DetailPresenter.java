/*
 * Sends one d_buyrecord request at a time and turns its answer into a single onDeleteResult call.
 * A new deleteRes cancels any request still running, and the latest call's resource type and
 * listener are used when the answer comes.
 */
package com.iflytek.smartcall.detail.presenter;

import android.content.Context;

import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.ui.UserManager2;

/**
 * 从设置历史里删除一个来电秀（d_buyrecord），结果交给 listener。
 */
public class DetailPresenter implements HttpRequestListener {

    /**
     * 删除的进度。
     */
    public interface DetailPresenterListener {
        /** 请求已发出 */
        void onRequestStart();

        /** resType 为删除的资源类型，失败时 message 为服务端的说明 */
        void onDeleteResult(String resType, boolean succeed, String message);
    }

    private KuyinPostRequest<d_buyrecord> request;
    private DetailPresenterListener listener;
    private String resType;

    public void deleteRes(Context context, String resId, String resType, DetailPresenterListener listener) {
        cancel();
        this.listener = listener;
        // Kept so onRequestResponse can report which type was deleted.
        this.resType = resType;
        d_buyrecord params = new d_buyrecord();
        KuyinReqParamsUtils.setCommonParams(params, context);
        params.id = resId;
        params.ressrc = resType;
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        // The session id comes from the loaded config; without a config, the request goes out with
        // null.
        request = new KuyinPostRequest<d_buyrecord>(config != null ? config.getSid() : null, this, params);
        request.startRequest(context);
        if (listener != null) {
            listener.onRequestStart();
        }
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
        if (listener == null) {
            return;
        }
        // Success needs error code 0, a result, and a successful result. For example, code 0 with
        // a failed result counts as a failure.
        boolean ok = errCode == 0 && result != null && result.requestSuc();
        String message = null;
        // Only a failed BaseSmartCallResult gives a message; other failures report null.
        if (!ok && result instanceof com.iflytek.phoneshow.model.BaseSmartCallResult) {
            message = ((com.iflytek.phoneshow.model.BaseSmartCallResult) result).retdesc;
        }
        listener.onDeleteResult(resType, ok, message);
    }
}
