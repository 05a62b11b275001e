package com.iflytek.http.protocol;

import com.iflytek.stat.StatInfo2;

/**
 * 协议请求结果监听器（RequestSender2 发出的请求）。
 * 出错时 result 为 null、isError 为 true；服务器返回的失败码仍以结果送达，由调用方判断 requestSuccess()。
 */
public interface VolleyResponseListener {

    void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo);
}
