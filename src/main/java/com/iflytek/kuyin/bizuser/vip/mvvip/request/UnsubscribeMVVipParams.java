/*
 * Describes the protobuf request that cancels a video ringtone membership. It wraps an
 * UnsubscribeMVVipRequest and posts it to the unsubscribe service under the same domain key as the
 * open request. The response is mapped into a plain BaseResult carrying retcode, description and
 * tc. Bytes that cannot be parsed print a stack trace and return null, so the code using this
 * result must handle null.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.UnsubscribeMVVipRequestProtobuf;
import com.iflytek.kuyin.service.entity.UnsubscribeMVVipResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 退订视频铃声会员请求参数
 */

public class UnsubscribeMVVipParams extends AbsPBRequestParams<UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest> {
    public UnsubscribeMVVipParams(UnsubscribeMVVipRequestProtobuf.UnsubscribeMVVipRequest requestMessage) {
        super(requestMessage);
    }

    @Override
    public int getKuyinDomainKey() {
        return 5;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.mv.pay.api.UnsubscribeMVVipApiService";
    }

    @Override
    public BaseResult parseResult(byte[] byteArray) {
        UnsubscribeMVVipResponseProtobuf.UnsubscribeMVVipResponse resp = null;
        try {
            resp = UnsubscribeMVVipResponseProtobuf.UnsubscribeMVVipResponse.parseFrom(byteArray);
            // A plain BaseResult is enough here because only the status fields of the response are
            // copied.
            BaseResult result = new BaseResult();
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
