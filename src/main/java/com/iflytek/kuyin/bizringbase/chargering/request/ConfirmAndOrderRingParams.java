/*
 * Wraps a confirm-and-order protobuf request for a POST call and turns the protobuf reply bytes
 * into a ConfirmAndOrderRingResult. The base class holds the request, while getRequestName,
 * getRequestMethod and getKuyinDomainKey tell it where and how to send. parseResult copies the
 * retcode, description, tc and order fields one by one.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.ConfirmAndOrderRingRequestProtobuf;
import com.iflytek.kuyin.service.entity.ConfirmAndOrderRingResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * com.iflytek.kuyin.service.api.ring.pay.api.ConfirmAndOrderRingApiService
 */
public class ConfirmAndOrderRingParams extends AbsPBRequestParams<ConfirmAndOrderRingRequestProtobuf.ConfirmAndOrderRingRequest> {

    public ConfirmAndOrderRingParams(ConfirmAndOrderRingRequestProtobuf.ConfirmAndOrderRingRequest pbRequest) {
        super(pbRequest);
    }

    @Override
    public int getKuyinDomainKey() {
        return 3;
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.ring.pay.api.ConfirmAndOrderRingApiService";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public BaseResult parseResult(byte[] response) {
        // Stays null when the bytes are not a valid protobuf message, because the exception is
        // only printed. ConfirmOrderRingHelper.needRetry treats such a null result as a reason to
        // send the request again.
        ConfirmAndOrderRingResult result = null;
        try {
            ConfirmAndOrderRingResponseProtobuf.ConfirmAndOrderRingResponse pbResponse = ConfirmAndOrderRingResponseProtobuf.ConfirmAndOrderRingResponse.parseFrom(response);
            result = new ConfirmAndOrderRingResult();
            result.retcode = pbResponse.getRetcode();
            result.retdesc = pbResponse.getRetdesc();
            result.tc = pbResponse.getTc();
            result.oid = pbResponse.getOid();
            result.rid = pbResponse.getRid();
            result.fee = pbResponse.getFee();
            result.ctime = pbResponse.getCtime();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }
}
