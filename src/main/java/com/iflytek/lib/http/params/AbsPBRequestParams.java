/*
 * Subclasses describe one request: the protobuf message, request name, domain key, method and how
 * to parse the reply. BaseRequest reads all of these plus the cache mode.
 */
package com.iflytek.lib.http.params;

import com.google.protobuf.MessageLite;
import com.iflytek.lib.http.result.BaseResult;

/**
 * 一个 kuyin 接口请求：protobuf 请求体、接口名、服务器域与返回的解析
 *
 * 缓存方式（setCacheMode）：0 不用缓存；1 只请求网络，结果存进缓存；2 先交出缓存的结果再请求网络。
 */
public abstract class AbsPBRequestParams<T extends MessageLite> {

    public static final int CACHE_NONE = 0;
    public static final int CACHE_SAVE = 1;
    public static final int CACHE_FIRST = 2;

    protected final T pbRequest;
    private int cacheMode = CACHE_NONE;

    public AbsPBRequestParams(T pbRequest) {
        this.pbRequest = pbRequest;
    }

    /** 解析返回包；解析不了时为 null */
    public abstract BaseResult parseResult(byte[] bytes);

    /** 服务器域，见 KuYinRequestAPI */
    public abstract int getKuyinDomainKey();

    /** 接口名 */
    public abstract String getRequestName();

    /** "GET" 或 "POST" */
    public abstract String getRequestMethod();

    public byte[] getRequestBody() {
        // Without a message the body is empty. Each call serializes pbRequest again, and
        // BaseRequest both sends these bytes and hashes them for the cache key.
        return pbRequest == null ? new byte[0] : pbRequest.toByteArray();
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getCacheMode() {
        return cacheMode;
    }
}
