/*
 * Base for request parameter objects that never use the response cache: the cache key is always
 * null, the cache method 0 and the timeout 0. These methods are final, so subclasses cannot turn
 * caching back on.
 */
package com.iflytek.phoneshow.model;

import com.iflytek.config.AppConfig;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 不使用缓存，不需要设置缓存key等接口
 */
public abstract class AbstractNoneCacheRequestParams implements IRequestParams {

    @JSONField(serialize = false)
    @Override
    public final String getCacheKey() {
        return null;
    }

    @JSONField(serialize = false)
    @Override
    public final int getCacheMethod() {
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public final long getCacheTimeout() {
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public String getBaseUrl() {
        // Subclasses may override this; KuyinGetRequest and KuyinPostRequest fall back to the same
        // default address when it returns an empty string.
        return AppConfig.serverAddress("http://client.service.example/");
    }
}
