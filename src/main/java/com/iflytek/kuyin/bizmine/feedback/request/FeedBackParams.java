/*
 * Request parameters for the save-feedback call. They wrap a SaveFeedbackRequest protobuf, name
 * the remote service and the HTTP method, and turn the protobuf response bytes into a BaseResult.
 */
package com.iflytek.kuyin.bizmine.feedback.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.kuyin.service.entity.SaveFeedbackRequestProtobuf;
import com.iflytek.kuyin.service.entity.SaveFeedbackResponseProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;

public class FeedBackParams extends AbsPBRequestParams<SaveFeedbackRequestProtobuf.SaveFeedbackRequest> {
    public FeedBackParams(SaveFeedbackRequestProtobuf.SaveFeedbackRequest requestProtobuf) {
        super(requestProtobuf);
    }

    /**
     * Copies retcode, retdesc and tc from the parsed response; bytes that are not a valid
     * SaveFeedbackResponse yield null instead of a result.
     */
    @Override
    public BaseResult parseResult(byte[] bytes) {
        try {
            SaveFeedbackResponseProtobuf.SaveFeedbackResponse response = SaveFeedbackResponseProtobuf.SaveFeedbackResponse.parseFrom(bytes);
            BaseResult result = new BaseResult();
            result.retcode = response.getRetcode();
            result.retdesc = response.getRetdesc();
            result.tc = response.getTc();
            return result;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getKuyinDomainKey() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestName() {
        return "com.iflytek.kuyin.service.api.common.simple.api.SaveFeedbackApiService";
    }
}
