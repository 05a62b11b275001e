/*
 * Adds the public paging fields ps and px to the no-cache base. Because these fields are public,
 * KuyinGetRequest sends them as query parameters.
 */
package com.iflytek.phoneshow.model;

import com.iflytek.config.AppConfig;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 基础分页请求参数
 *
 */
public abstract class BasePageRequestParams extends AbstractNoneCacheRequestParams {
    /**
     * 每页结果数
     */
    public int ps;
    /**
     * 分页开始序号
     */
    public int px;

    @JSONField(serialize = false)
    @Override
    public String getBaseUrl() {
        return AppConfig.serverAddress("http://client.service.example/");
    }
}
