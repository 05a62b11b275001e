/*
 * Base for request parameters that return cache-method code 1 with a one-week cache lifetime. The
 * cache key, module, request name and result type come from subclasses.
 */
package com.iflytek.phoneshow.model;

import com.iflytek.config.AppConfig;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 请求前先使用缓存请求
 * 
 */
public abstract class AbstractUseCahcePrevReqParams implements IRequestParams {

    @JSONField(serialize = false)
    @Override
    public int getCacheMethod() {
        // KuyinGetRequest hands this value to setUseCacheMethod without changing it.
        return 1;
    }

    @JSONField(serialize = false)
    @Override
    public long getCacheTimeout() {
        // One week in milliseconds, taken from IRequestParams.
        return TIMEOUT_WEEK;
    }

    @JSONField(serialize = false)
    @Override
    public String getBaseUrl() {
        return AppConfig.serverAddress("http://client.service.example/");
    }

}
