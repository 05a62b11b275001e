package com.iflytek.utility;

import com.iflytek.http.protocol.BaseResult;

/**
 * 后台请求池里一个请求的结果，在主线程回调
 */
public interface BackgroundPoolListener {

    /**
     * @param result 解析后的结果
     * @param requestTypeId 请求类型
     * @param failedTip 加入请求时给的失败提示
     * @param requestTag 加入请求时给的标签
     */
    void onBackgroundPoolRequestCompleted(BaseResult result, int requestTypeId, String failedTip, Object requestTag);

    /**
     * @param errorType 错误类型（网络、超时、服务器、解析）
     */
    void onBackgroundPoolRequestError(int errorType, int requestTypeId, String failedTip, Object requestTag);
}
