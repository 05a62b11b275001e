/*
 * Builds the common protobuf headers for kuyin API calls. APIBaseBuildHelper fills the general
 * header, and the ring header carries only the phone number and the operator. Each call builds a
 * fresh message from the current user and config state.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.APIBaseBuildHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;
import com.iflytek.kuyin.service.entity.ApiBaseRingRequestProtobuf;
import com.iflytek.ui.AppSession;

/**
 * kuyin 接口请求的公共参数：应用与用户（APIBaseBuildHelper），铃声接口另带号码和运营商。
 */
public final class ApiBaseRequestParams {

    private ApiBaseRequestParams() {
    }

    public static ApiBaseRequestProtobuf.ApiBaseRequest initApiBaseReqParams() {
        ApiBaseRequestProtobuf.ApiBaseRequest.Builder builder = ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder();
        APIBaseBuildHelper.setBaseParams(builder);
        return builder.build();
    }

    /**
     * cvs：客户端要的配置版本。
     */
    public static ApiBaseRequestProtobuf.ApiBaseRequest initApiBaseReqParams(String cvs) {
        ApiBaseRequestProtobuf.ApiBaseRequest.Builder builder = ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder();
        APIBaseBuildHelper.setBaseParams(builder);
        // Protobuf setters reject null, so a missing version is sent as an empty string.
        builder.setCvs(cvs == null ? "" : cvs);
        return builder.build();
    }

    public static ApiBaseRingRequestProtobuf.ApiBaseRingRequest initApiBaseRingReqParams() {
        ApiBaseRingRequestProtobuf.ApiBaseRingRequest.Builder builder = ApiBaseRingRequestProtobuf.ApiBaseRingRequest.newBuilder();
        String phone = UserMgr.getInstance().getPhoneNumber();
        // A missing phone number goes out as "".
        builder.setPhone(phone == null ? "" : phone);
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        // The operator from the app config is sent as text; without a config it is "".
        builder.setCt(config != null ? String.valueOf(config.getOperator()) : "");
        return builder.build();
    }
}
