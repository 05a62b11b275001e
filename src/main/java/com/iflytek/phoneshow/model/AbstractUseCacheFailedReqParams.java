/*
 * Base for request parameters that return cache-method code 2 with a one-week cache lifetime.
 * Subclasses still supply the cache key, module, request name and result type.
 */
package com.iflytek.phoneshow.model;

import com.iflytek.config.AppConfig;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 失败后使用缓存请求参数
 *
 */
public abstract class AbstractUseCacheFailedReqParams implements IRequestParams {

    @JSONField(serialize = false)
    @Override
    public int getCacheMethod() {
        // KuyinGetRequest passes this code unchanged to setUseCacheMethod.
        return 2;
    }

    @JSONField(serialize = false)
    @Override
    public long getCacheTimeout() {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
        return TIMEOUT_WEEK;
    }

    @JSONField(serialize = false)
    @Override
    public String getBaseUrl() {
        return AppConfig.serverAddress("http://client.service.example/");
    }
}
