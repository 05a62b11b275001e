/*
 * Runs the q_scdetail request, plus a q_ringshow_detail request in parallel for source "1", then
 * calls the callback once. It reports an error code as soon as the detail request fails, or code 0
 * once both have answered. The two done flags and the cancelled flag are the shared state, and
 * both response methods are synchronized on this loader so they update it one at a time.
 */
package com.iflytek.smartcall.detail.presenter;

import android.content.Context;

import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.ringshow.request.RingShowDetailRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Detail_Result;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.smartcall.detail.model.QScDetailResult;
import com.iflytek.smartcall.detail.model.q_scdetail;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.UserManager2;

/**
 * 读一个来电秀的详情（q_scdetail）；来源是铃声MV（"1"）时再读铃声秀的详情（q_ringshow_detail），两者都到了才回调。
 * 结果码：0 成功，1 网络不通，2 超时，3 服务端出错或没有数据。
 */
public class ShowDetailLoader implements HttpRequestListener, RequestManager.ResponseListener {

    /**
     * 详情读完（可能在后台线程）。
     */
    public interface Callback {
        void onResult(QScDetailResult detail, Q_RingShow_Detail_Result ringShowDetail, int resultCode);
    }

    private final Callback callback;
    private KuyinPostRequest<q_scdetail> request;
    private RequestTask ringShowTask;
    private QScDetailResult detail;
    private Q_RingShow_Detail_Result ringShow;
    private boolean detailDone;
    private boolean ringShowDone;
    private boolean cancelled;

    public ShowDetailLoader(Callback callback) {
        this.callback = callback;
    }

    public void load(Context context, String resId, String resSource) {
        cancel();
        cancelled = false;
        detail = null;
        ringShow = null;
        detailDone = false;
        // For any other source, the ring show part counts as done from the start, so deliver waits
        // only for the detail. For example, source "0" needs one answer and "1" needs two.
        ringShowDone = !"1".equals(resSource);
        q_scdetail params = new q_scdetail();
        KuyinReqParamsUtils.setCommonParams(params, context);
        params.id = resId;
        params.ressrc = resSource;
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        request = new KuyinPostRequest<q_scdetail>(config != null ? config.getSid() : null, this, params);
        request.startRequest(context);
        if (!ringShowDone) {
            ringShowTask = new RequestTask(new RingShowDetailRequest(resId, false, null), this).execute();
        }
    }

    public void cancel() {
        cancelled = true;
        if (request != null) {
            request.cancelReq();
            request = null;
        }
        if (ringShowTask != null) {
            ringShowTask.cancel();
            ringShowTask = null;
        }
    }

    @Override
    public synchronized void onRequestResponse(HttpResponse result, int errCode) {
        // Cleared before the checks so the cancel below does not cancel this finished request.
        request = null;
        if (cancelled) {
            return;
        }
        if (errCode != 0 || !(result instanceof QScDetailResult) || !result.requestSuc()) {
            // Cancelling stops the ring show request and sets the cancelled flag, so its answer
            // can no longer produce a second callback.
            cancel();
            // Error codes 1 and 2 pass through. Everything else becomes 3, including code 0 with a
            // failed or wrongly typed result.
            callback.onResult(null, null, errCode == 1 || errCode == 2 ? errCode : 3);
            return;
        }
        detail = (QScDetailResult) result;
        detailDone = true;
        deliver();
    }

    @Override
    public synchronized void onVolleyResponse(BaseResult result, int requestId, boolean isError, ServerInfo info) {
        ringShowTask = null;
        if (cancelled) {
            return;
        }
        // A failed ring show answer does not fail the load; the callback then gets null for the
        // ring show, with code 0.
        ringShow = !isError && result instanceof Q_RingShow_Detail_Result && result.requestSuccess()
                ? (Q_RingShow_Detail_Result) result : null;
        ringShowDone = true;
        deliver();
    }

    private void deliver() {
        // Fires once, from whichever answer arrives last.
        if (detailDone && ringShowDone) {
            callback.onResult(detail, ringShow, 0);
        }
    }
}
