/*
 * Routes q_buylist replies to the ItemClickListener. A reply is handled as a further page only
 * when it belongs to the request held in moreRequest; anything else is handled as the first page.
 */
package com.iflytek.smartcall.history;

import android.content.Context;

import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.phoneshow.model.KuyinGetRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.ui.UserManager2;

/**
 * 分页读设置历史（q_buylist）：load() 读第一页，翻页由页面发 moreRequest；结果交给 listener。
 */
public class BuyListLoader implements HttpRequestListener {

    ItemClickListener listener;
    final Context context;
    final q_buylist params;
    SettedHistoryResult result;
    KuyinGetRequest<q_buylist> request;
    KuyinGetRequest<q_buylist> moreRequest;

    public BuyListLoader(ItemClickListener listener, Context context, q_buylist params) {
        this.listener = listener;
        this.context = context;
        this.params = params;
        // Common fields are filled once here. The same params object is reused, and load() resets
        // only px.
        KuyinReqParamsUtils.setCommonParams(params, context);
    }

    public void load() {
        cancel();
        params.px = 0;
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        // Without config info, an empty session id is sent.
        request = new KuyinGetRequest<q_buylist>(config != null ? config.getSid() : "", this, params);
        request.startRequest(context);
    }

    public void cancel() {
        if (request != null) {
            request.cancelReq();
            request = null;
        }
        if (moreRequest != null) {
            moreRequest.cancelReq();
            moreRequest = null;
        }
    }

    @Override
    public void onRequestResponse(HttpResponse response, int errCode) {
        boolean ok = errCode == 0 && response instanceof SettedHistoryResult && response.requestSuc();
        // A null response, or any reply not from moreRequest, is treated as the first page, so the
        // request slot is cleared.
        boolean first = response == null || moreRequest == null || response.getHttpRequest() != moreRequest;
        if (first) {
            request = null;
        } else {
            moreRequest = null;
        }
        // A failure reports onLoadFinished(false) for either page and keeps the previous result.
        if (!ok) {
            listener.onLoadFinished(false);
            return;
        }
        SettedHistoryResult page = (SettedHistoryResult) response;
        result = page;
        if (first) {
            // The page's hasMore() is passed as the listener's isSuccess flag.
            listener.onListLoaded(page.data, page.total, page.hasMore());
        } else {
            listener.onMoreLoaded(page.data, page.hasMore());
        }
    }
}
