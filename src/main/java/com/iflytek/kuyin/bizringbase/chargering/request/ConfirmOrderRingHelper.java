/*
 * Confirms an order created earlier by resending the confirm-and-order request through the retry
 * loop of AbstractRetryQueryHelper. The constructor seeds the order id and ring id from the
 * GenRingOrderResult. getRequestParams builds a fresh request from the current ids, the order's
 * payment data and the ring's id and fee. needRetry inspects each reply, keeps the ids the server
 * returned for the next attempt, and asks for another try on a null result or a retry code.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import com.iflytek.corebusiness.helper.retry.AbstractRetryQueryHelper;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.ConfirmAndOrderRingRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * @category 确认订单，回调重试业务类
 */
public class ConfirmOrderRingHelper extends AbstractRetryQueryHelper {

    private RingResItem mRingResItem;
    private GenRingOrderResult mOrderResult;
    /**
     * These ids start as the generated order's ids and are overwritten by each
     * ConfirmAndOrderRingResult, so a retry sends the ids from the latest reply.
     */
    private String mOid;
    private String mRid;
    private String mPayType;

    public ConfirmOrderRingHelper(RingResItem ringResItem,
            GenRingOrderResult orderResult,String payType) {
        mRingResItem = ringResItem;
        mOrderResult = orderResult;
        mRid = mOrderResult.rid;
        mOid = mOrderResult.oid;
        mPayType = payType;
    }

    @Override
    protected AbsPBRequestParams getRequestParams() {
        ConfirmAndOrderRingRequestProtobuf.ConfirmAndOrderRingRequest.Builder requestBuilder = ConfirmAndOrderRingRequestProtobuf.ConfirmAndOrderRingRequest.newBuilder();
        requestBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        requestBuilder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        requestBuilder.setOid(mOid);
        requestBuilder.setRid(mRid);
        requestBuilder.setData(mOrderResult.data);
        requestBuilder.setId(mRingResItem.id);
        requestBuilder.setFee(mRingResItem.fee);
        requestBuilder.setPaytp(mPayType);
        // The order type is always TYPE_ORDER, whatever the pay type is.
        requestBuilder.setOdtp(GenRingOrderParams.TYPE_ORDER);
        return new ConfirmAndOrderRingParams(requestBuilder.build());
    }

    @Override
    protected boolean needRetry(BaseResult result) {
        // parseResult returns null when the reply cannot be parsed, and that case is retried.
        if(null == result){
            return true;
        }
        if (result instanceof ConfirmAndOrderRingResult) {
            ConfirmAndOrderRingResult ringResult = (ConfirmAndOrderRingResult) result;
            mOid = ringResult.oid;
            mRid = ringResult.rid;
            return ringResult.needRetry();
        }
        // A result of any other type ends the retries.
        return false;
    }
}
