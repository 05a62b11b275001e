/*
 * Builds a GET request from an IRequestParams object. buildUrl joins the base URL, module and
 * request name, then adds each public non-static field of the parameter object as a query
 * parameter. The constructors copy the cache key, timeout, result class and cache method out of
 * the parameters and add the t, f and sid headers. The cache hooks, the error-result factory and
 * the parser then use those copied values.
 */
package com.iflytek.phoneshow.model;

import com.iflytek.config.AppConfig;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.common.util.CollectionUtils;
import com.iflytek.framework.http.HttpGetRequest;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.framework.http.ResponseParser;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.UUID;

public class KuyinGetRequest<T extends IRequestParams> extends HttpGetRequest {

    /**
     * These values are copied at construction because the request does not keep the parameter
     * object.
     */
    private String cacheKey;
    private long cacheTimeout;
    private Class<? extends HttpResponse> resultClass;

    private static final String TAG = "smartcall";

    public static String buildUrl(IRequestParams requestParams) {
        // The default address is used only when getBaseUrl returns null or empty.
        String baseUrl = AppConfig.serverAddress("http://client.service.example/");
        if (!TextUtils.isEmpty(requestParams.getBaseUrl())) {
            baseUrl = requestParams.getBaseUrl();
        }
        String module = requestParams.getModule();
        String requestName = requestParams.getRequestName();
        // 根据baseurl，module和requestName拼接url
        StringBuilder fullUrlBuf = new StringBuilder(baseUrl.length() + module.length() + requestName.length() + 3);
        fullUrlBuf.append(baseUrl);
        if (!baseUrl.endsWith("/")) {
            fullUrlBuf.append("/");
        }
        fullUrlBuf.append(module);
        if (!module.endsWith("/")) {
            fullUrlBuf.append("/");
        }
        fullUrlBuf.append(requestName);
        String fullUrl = fullUrlBuf.toString();
        // 添加url参数
        Uri uri = Uri.parse(fullUrl);
        Uri.Builder judgeUri = uri.buildUpon();
        if (requestParams != null) {
            Class<?> objClass = requestParams.getClass();
            // getFields returns only public fields, including inherited ones such as ps and px, so
            // private or protected fields never reach the query string.
            Field[] fields = objClass.getFields();
            if (!CollectionUtils.isEmpty(fields)) {
                for (Field field : fields) {
                    try {
                        // 非静态属性
                        if ((field.getModifiers() & Modifier.STATIC) == 0) {
                            field.setAccessible(true);
                            String key = field.getName();
                            Object objValue = field.get(requestParams);
                            // Null fields are omitted entirely. For example, a usid left null by
                            // KuyinReqParamsUtils does not appear in the URL.
                            if (objValue != null) {
                                // 支持列表类型
                                if (objValue instanceof List) {
                                    // Lists are joined with commas; [1, 2, 3] becomes "1,2,3". A
                                    // null element throws, and the catch then drops the whole
                                    // field.
                                    List<?> values = (List<?>) objValue;
                                    StringBuilder valueBuf = new StringBuilder();
                                    int size = values.size();
                                    for (int i = 0; i < size; i++) {
                                        valueBuf.append(values.get(i).toString());
                                        if (i < size - 1) {
                                            valueBuf.append(",");
                                        }
                                    }
                                    judgeUri.appendQueryParameter(key, valueBuf.toString());
                                } else {
                                    judgeUri.appendQueryParameter(key, objValue.toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        uri = judgeUri.build();
        String url = uri.toString();
        LogUtil.debug(TAG, "Url: " + url);
        return url;
    }

    /**
     * 
     * the kuyin get request
     * 
     * @param listener
     * @param requestParams
     */
    public KuyinGetRequest(String sid, HttpRequestListener listener, T requestParams) {
        // buildUrl runs before any field is set, because the URL has to be handed to the
        // superclass constructor.
        super(buildUrl(requestParams), listener, requestParams.getRequestName());
        this.cacheKey = requestParams.getCacheKey();
        this.cacheTimeout = requestParams.getCacheTimeout();
        this.resultClass = requestParams.getResultType();
        // A random UUID with the hyphens removed, lowercased into 32 hex characters, so every
        // request carries a fresh f value.
        final String f = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        String t = TimeUtils.format("yyyyMMddHHmmss", System.currentTimeMillis());
        // 取后6位
        t = t.substring(t.length() - 6);
        addHttpHeader("t", t);
        addHttpHeader("f", f);
        addHttpHeader("sid", sid);
        addHttpHeader("Accept-Encoding", "gzip,*");
        // The cache method comes from the parameter class, such as 0 for
        // AbstractNoneCacheRequestParams.
        setUseCacheMethod(requestParams.getCacheMethod());
    }

    /**
     * with custom t and f
     * 
     * @param requestParams
     * @param t
     * @param f
     */
    public KuyinGetRequest(String sid, HttpRequestListener listener, T requestParams, String t, String f) {
        super(buildUrl(requestParams), listener, requestParams.getRequestName());
        this.cacheKey = requestParams.getCacheKey();
        this.cacheTimeout = requestParams.getCacheTimeout();
        this.resultClass = requestParams.getResultType();
        addHttpHeader("t", t);
        addHttpHeader("f", f);
        addHttpHeader("sid", sid);
        addHttpHeader("Accept-Encoding", "gzip,*");
        setUseCacheMethod(requestParams.getCacheMethod());
    }

    @Override
    protected HttpResponse doLoadCache() {
        // Cache reads and writes both use the cacheKey captured from the parameters, so load and
        // save hit the same entry.
        return ModelCache.getInstance().getCache(cacheKey, resultClass);
    }

    @Override
    protected void doSaveCache(HttpResponse data) {
        // The stored entry expires after cacheTimeout milliseconds, for example one week for the
        // cache-enabled bases.
        ModelCache.getInstance().putCache(cacheKey, data, cacheTimeout);
    }

    @Override
    public HttpResponse newErrorResult() {
        HttpResponse result = null;
        // 反射实例化错误返回值
        try {
            // Needs an accessible no-arg constructor. Otherwise the exception is swallowed and
            // null is returned.
            result = resultClass.newInstance();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public ResponseParser<? extends HttpResponse> getResultParser() {
        // A new parser is created on each call, bound to the result class captured at
        // construction.
        return new HttpResultParser(resultClass);
    }

}
