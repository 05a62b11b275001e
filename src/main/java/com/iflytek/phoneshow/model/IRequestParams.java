/*
 * Contract that every request parameter object fulfils. It supplies the URL parts, the response
 * class and the cache settings that KuyinGetRequest and KuyinPostRequest read when they are built.
 */
package com.iflytek.phoneshow.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;

import java.io.Serializable;

/**
 * 请求参数基础定义接口
 */
public interface IRequestParams extends Serializable {
    /**
     * Constants in an interface are implicitly public static final, so reflection on public
     * instance fields in buildUrl skips them.
     */
    @JSONField(serialize = false)
    long TIMEOUT_SECONDS = 1 * 1000;
    @JSONField(serialize = false)
    long TIMEOUT_MINUTE = 1 * 60 * TIMEOUT_SECONDS;
    @JSONField(serialize = false)
    long TIMEOUT_HOUR = 1 * 60 * TIMEOUT_MINUTE;
    @JSONField(serialize = false)
    long TIMEOUT_DAY = 24 * TIMEOUT_HOUR;
    /**
     * Each unit builds on the one before: 1,000 ms, then 60,000, 3,600,000 and 86,400,000, and one
     * week is 604,800,000 ms.
     */
    @JSONField(serialize = false)
    long TIMEOUT_WEEK = 7 * TIMEOUT_DAY;

    /**
     * 获取请求的基础url
     */
    @JSONField(serialize = false)
    String getBaseUrl();

    /**
     * 获取请求url中的模块名
     */
    @JSONField(serialize = false)
    String getModule();

    /**
     * 获取请求url中模块名之后的请求名
     */
    @JSONField(serialize = false)
    String getRequestName();

    /**
     * 获取http 返回值对象的类型
     * 
     */
    @JSONField(serialize = false)
    Class<? extends HttpResponse> getResultType();

    /**
     * 获取缓存方式
     * 
     * @return 缓存方式
     */
    @JSONField(serialize = false)
    int getCacheMethod();

    /**
     * 获取缓存key
     * 
     * @return 缓存key
     */
    @JSONField(serialize = false)
    String getCacheKey();

    /**
     * 获取缓存超时时间
     * 
     * @return 超时时间
     */
    @JSONField(serialize = false)
    long getCacheTimeout();
}
