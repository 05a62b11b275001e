/*
 * Describes the protobuf request that opens a video ringtone membership. It wraps an
 * OpenMVVipRequest for AbsPBRequestParams and names the remote service, which is called with POST.
 * The response bytes become an OpenMVVipResult that copies the status fields, and the response's
 * data field becomes contractUrl. Bytes that fail to parse print a stack trace and give null, so
 * the code using this result must handle null.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.OpenMVVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.OpenMVVipResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 开通视频铃声会员请求参数
 */

public class OpenMVVipParams extends AbsPBRequestParams<OpenMVVipRequestProtobuf.OpenMVVipRequest> {
    public OpenMVVipParams(OpenMVVipRequestProtobuf.OpenMVVipRequest requestMessage) {
        super(requestMessage);
    }

    @Override
    public int getKuyinDomainKey() {
        // Same domain key as the unsubscribe request in UnsubscribeMVVipParams.
        return 5;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.pay.api.OpenMVVipApiService";
    }

    @Override
    public BaseResult parseResult(byte[] byteArray) {
        OpenMVVipResponseProtobuf.OpenMVVipResponse resp = null;
        try {
            resp = OpenMVVipResponseProtobuf.OpenMVVipResponse.parseFrom(byteArray);

            OpenMVVipResult result = new OpenMVVipResult();
            // The data field of the response is read as the contract URL; the isXxx checks of
            // OpenMVVipResult interpret the retcode copied next.
            result.contractUrl = resp.getData();
            result.retcode = resp.getRetcode();
            result.retdesc = resp.getRetdesc();
            result.tc = resp.getTc();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
