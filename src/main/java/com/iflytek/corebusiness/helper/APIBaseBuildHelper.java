/*
 * Fills a protobuf base-request builder in place with the shared request fields. These are the app
 * identifier, channel, version name, uid, device id, the current user's usid from UserMgr, and the
 * OS. Nothing is returned, so callers keep using their own builder.
 */
package com.iflytek.corebusiness.helper;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf;

public class APIBaseBuildHelper {

    public static void setBaseParams(ApiBaseRequestProtobuf.ApiBaseRequest.Builder apiBaseBuilder) {
        apiBaseBuilder.setAn(AppConfig.AN);//应用标识
        apiBaseBuilder.setCn(AppConfig.CHANNEL);//渠道号
        apiBaseBuilder.setV(AppConfig.VERSION_NAME);//客户端版本名称
        apiBaseBuilder.setUi(AppConfig.getUid());//用户唯一标识
        apiBaseBuilder.setDi(AppConfig.ANDROID_ID);//手机设备id
        String usId = UserMgr.getInstance().getUsId();//用户标识
        apiBaseBuilder.setUsid(usId);
        apiBaseBuilder.setOt(AppConfig.OT);//手机操作系统
    }
}
