/*
 * Turns raw HTTP response bytes into a typed HttpResponse. It trims the bytes to the content
 * length, passes them through ZipUtils.decompress, decodes them as UTF-8, and binds the JSON to
 * the class given to the constructor. Any failure ends in null and does not throw.
 */
package com.iflytek.phoneshow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.framework.http.ResponseParser;
import com.iflytek.utility.IoUtils;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 网络返回解析
 * 
 */
public class HttpResultParser implements ResponseParser<HttpResponse> {

    private static final String TAG = "smartcall";
    private Class<?> resultClazz;

    /**
     * @param resultClazz 返回值类型，必须要继承自HttpResponse
     */
    public HttpResultParser(Class<?> resultClazz) {
        // Throws when HttpResponse can be assigned to resultClazz, which covers HttpResponse
        // itself and its supertypes such as Object; any strict subclass passes.
        if (resultClazz.isAssignableFrom(HttpResponse.class)) {
            throw new IllegalArgumentException("类["+resultClazz.getName()+"]必须继承自BaseHttpResult");
        }
        this.resultClazz = resultClazz;
    }

    /**
     * 解压缩
     * @param bytes 数据
     * @param contentLength 数据长度
     * @return json字符串
     */
    private String fromByteArray(final byte[] bytes, final long contentLength) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // A content length of zero or less means unknown, so the whole array is used. A
            // positive length larger than the array makes write throw, and the outer catch then
            // returns null.
            baos.write(bytes, 0, contentLength > 0 ? (int) contentLength : bytes.length);
            // 解压缩
            try {
                // If decompression throws, baos still holds the raw bytes, so uncompressed bodies
                // are still decoded.
                baos = ZipUtils.decompress(baos);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any decode failure lands in the outer catch and returns null; the finally block
            // closes the current stream in both cases.
            return new String(baos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(baos);
        }
    }

    @Override
    public HttpResponse parseResult(Request request, int errCode, long contentLength, byte[] rawBytes, Map responseHeader) {
        final String contentData = fromByteArray(rawBytes, contentLength);
        // A null or empty body gives a null result, not an empty object.
        if (TextUtils.isEmpty(contentData)) {
            return null;
        }
        HttpResponse result = null;
        try {
            LogUtil.debug(TAG, "request url:"+request.getUrl()+"\nret content:"+ contentData+"\nret header:"+request.getHeaders());
            // JSON that does not match resultClazz is swallowed, and result stays null.
            result = (HttpResponse) JSON.parseObject(contentData, resultClazz);
        } catch (Exception e) {
        }
        return result;
    }
}
