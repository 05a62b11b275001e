/*
 * Fetches the sub-columns of one rank-top id and reports them to the view. requestRankTops builds
 * a protobuf request with base parameters, enqueues it with this presenter as listener and marks a
 * request as pending. onResponse and onRequestFailed clear that mark and call showRankTop or
 * showEmptyView with a type string, but only while the view is attached. cancelRequest cancels the
 * most recently enqueued request.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvring.http.mvsubcolumns.QueryMvSubColParams;
import com.iflytek.kuyin.bizmvring.http.mvsubcolumns.SubColumnsResult;
import com.iflytek.kuyin.service.entity.QueryMVSubColRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

/***
 *
 * MV 栏目列表
 *
 */
class MvRankTopPresenterImpl implements RankTopContract.IMvRankTopPresenter, OnRequestListener<BaseResult> {
    /**
     * Holds only the latest request; a new requestRankTops call overwrites it, and cancelRequest
     * acts on this one.
     */
    private BaseRequest mRequest;
    private boolean mIsRequesting;

    private RankTopContract.IMvRankTopView mView;

    MvRankTopPresenterImpl(RankTopContract.IMvRankTopView view) {
        mIsRequesting = false;
        mView = view;
    }

    @Override
    public void requestRankTops(String ranktopId) {
        QueryMVSubColRequestProtobuf.QueryMVSubColRequest.Builder builder = QueryMVSubColRequestProtobuf.QueryMVSubColRequest.newBuilder();
        //基础参数
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(ranktopId);
        // 构造请求参数
        QueryMvSubColParams params = new QueryMvSubColParams(builder.build());
        params.setCacheMode(2);
        mRequest = KuYinRequestAPI.getInstance().request(params).enqueue(this, null);

        // Set after enqueueing and cleared only in the callbacks, so it stays true if they return
        // early because the view is detached.
        mIsRequesting = true;
    }

    @Override
    public boolean isRequesting() {
        return mIsRequesting;
    }

    @Override
    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }


    @Override
    public void onResponse(BaseResult response) {
        // Drops the result when the view is gone, leaving mIsRequesting unchanged.
        if (mView == null || !mView.isViewAttached()) {
            return;
        }
        mIsRequesting = false;
        // Only a successful SubColumnsResult with a non-empty list reaches showRankTop.
        if (response != null && response.requestSuccess() && response instanceof SubColumnsResult) {
            SubColumnsResult subColumnsResult = (SubColumnsResult) response;
            if (!ListUtils.isEmpty(subColumnsResult.columnSimpleList)) {
                mView.showRankTop(subColumnsResult.columnSimpleList);
                return;
            }
        }

        // Fallback order: a successful response with an empty list shows "type_return_empty", then
        // a noMore response does too. Anything else, such as a null response, shows
        // "type_loading_failed".
        if (response != null && response.requestSuccess() && ListUtils.isEmpty(((SubColumnsResult) response).columnSimpleList)) {
            mView.showEmptyView(null, "type_return_empty");
        } else if (response != null && response.noMore()) {
            mView.showEmptyView(null, "type_return_empty");
        } else {
            mView.showEmptyView(null, "type_loading_failed");
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        if (mView == null || !mView.isViewAttached()) {
            return;
        }
        mIsRequesting = false;

        // 加载失败
        if (errorCode == -2) {
            mView.showEmptyView(null, "type_net_error");
        } else {
            mView.showEmptyView(null, "type_loading_failed");
        }
    }
}
