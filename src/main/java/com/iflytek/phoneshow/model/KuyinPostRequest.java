/*
 * Builds a POST request whose body is the parameter object serialized by fastjson, then encrypted,
 * then compressed. The V6 path takes its key from the t and f values and needs no Context. The V5
 * path takes its key from KeyUtils using the Context and t, and adds t and the zip flags to the
 * URL. The three-argument constructor always sends V6, while the six-argument constructor uses the
 * version the caller passes.
 */
package com.iflytek.phoneshow.model;

import com.iflytek.config.AppConfig;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.framework.http.HttpPostRequest;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.framework.http.ResponseParser;
import com.iflytek.utility.CipherUtils;
import com.iflytek.utility.EncryptionUtils;
import com.iflytek.utility.KeyUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.utility.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Kuyin POST请求
 */
public class KuyinPostRequest<T extends IRequestParams> extends HttpPostRequest {

    public static final int VERSION_V5 = 1;// v5加密方式
    public static final int VERSION_V6 = 2;// v6加密方式
    /**
     * Defaults to V6. Only the six-argument constructor changes it.
     */
    private int version = VERSION_V6;
    private T requestParams;
    private String timeToken;
    /**
     * Set for each instance and read twice: as the f header in the three-argument constructor, and
     * in the V6 encryption key, so it must keep at least 20 characters.
     */
    public String f = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    private Context context;

    /**
     * Joins base URL, module and request name with single slashes, without query parameters;
     * module and requestName must be non-null.
     */
    public static String buildUrlV6(IRequestParams requestParams) {
        String baseUrl;
        String module = requestParams.getModule();
        String requestName = requestParams.getRequestName();
        if (TextUtils.isEmpty(requestParams.getBaseUrl())) {
            baseUrl = AppConfig.serverAddress("http://client.service.example/");
        } else {
            baseUrl = requestParams.getBaseUrl();
        }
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
        return fullUrlBuf.toString();
    }

    public static String buildUrlV5(IRequestParams requestParams, String t) {
        String fullUrl = buildUrlV6(requestParams);
        // Adds the time token and both zip flags as a fixed query string. For example, t "123045"
        // gives "…/name?t=123045&zipup=true&zipdown=true".
        return fullUrl + "?t=" + t + "&zipup=true&zipdown=true";
    }

    /**
     * JSON POST Request
     * 
     * @param requestParams
     */
    public KuyinPostRequest(HttpRequestListener l, T requestParams, int version, String t,Map<String,String> headerMap, Context context) {
        // This constructor adds no t, f or sid headers itself; they have to come through headerMap
        // if they are needed.
        super(buildUrlV5(requestParams, t), l, requestParams.getRequestName());
        this.timeToken = t;
        this.requestParams = requestParams;
        // Entries with an empty key or an empty value are skipped, and a null map adds nothing.
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                String value = headerMap.get(key);
                if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                    this.addHttpHeader(key, value);
                }
            }
        }
        // Added after the map, so a caller-supplied Accept-Encoding entry is sent alongside this
        // one, not replaced by it.
        addHttpHeader("Accept-Encoding", "gzip,*");
        this.context = context;
        this.version = version;
    }

    /**
     * Context stays null here, which works only because version keeps its V6 default and the V6
     * path never reads context.
     */
    public KuyinPostRequest(String sid, HttpRequestListener l, T requestParams) {
        super(buildUrlV6(requestParams), l, requestParams.getRequestName());
        // t取后6位
        timeToken = TimeUtils.format("yyyyMMddHHmmss", System.currentTimeMillis());
        timeToken = timeToken.substring(timeToken.length() - 6);
        this.requestParams = requestParams;
        addHttpHeader("t", timeToken);
        addHttpHeader("f", f);
        addHttpHeader("sid", sid);
        addHttpHeader("Accept-Encoding", "gzip,*");
    }

    protected String getContent() {
        // Fields and getters marked @JSONField(serialize = false), such as the cache and URL
        // getters, stay out of this JSON. Public data fields such as ps and px are included.
        return JSON.toJSONString(requestParams);
    }

    @Override
    public final byte[] getPostContent() {
        // 压缩
        if (version == VERSION_V6) {
            // v6版本
            byte[] data = null;
            // Takes timeToken characters 2 to 4 and f characters 7 to 19, making a 16-character
            // key. With t "123045" the first part is "304".
            String encryptKey = timeToken.substring(2, 5) + f.substring(7, 20);
            // 加密
            try {
                String content = getContent();
                Logger.log().e("postcotent",getUrl()+"\n"+content);
                // Encryption comes before compression. If it throws, data stays null, the write
                // below throws, and the method ends by returning null.
                data = EncryptionUtils.encrypt(content, encryptKey);
            } catch (Exception e) {
            }
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The streams are closed only on success; on failure the exception is swallowed
                // and the method falls through.
                baos.write(data);
                ByteArrayOutputStream zipBaos = ZipUtils.compress(baos);
                byte[] bytes = zipBaos.toByteArray();
                zipBaos.close();
                baos.close();
                return bytes;
            } catch (Exception e) {
            }
        } else {
            try {
                String content = getContent();
                // This path needs the Context passed to the six-argument constructor, and it uses
                // the same timeToken that went into the URL.
                byte[] key = KeyUtils.getKey(context, timeToken);
                ByteArrayOutputStream zipBaos;
                byte[] data = null;
                try {
                    // The JSON is encoded as UTF-8 before encryption; any failure here also ends
                    // in a null body.
                    data = CipherUtils.encrypt(content.getBytes("utf-8"), key);
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        baos.write(data);
                        zipBaos = ZipUtils.compress(baos);
                        byte[] bytes = zipBaos.toByteArray();
                        baos.close();
                        zipBaos.close();
                        return bytes;
                    } catch (IOException e) {
                    }
                } catch (Exception e) {
                }
                
            } catch (Exception e) {
            }
        }
        // Reached only when encryption or compression failed on either path.
        return null;
    }
    
    @Override
    public HttpResponse newErrorResult() {
        Class<? extends HttpResponse> resultType = requestParams.getResultType();
        HttpResponse result = null;
        // 反射实例化错误返回值
        try {
            // Needs a no-arg constructor on the result type. If instantiation fails, the exception
            // is swallowed and null is returned.
            result = resultType.newInstance();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public ResponseParser<? extends HttpResponse> getResultParser() {
        return new HttpResultParser(requestParams.getResultType());
    }

}
