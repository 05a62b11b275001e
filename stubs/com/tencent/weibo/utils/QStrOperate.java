package com.tencent.weibo.utils;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** Stand-in for the Tencent Weibo SDK's QStrOperate (not served): string helpers. */
public class QStrOperate {

    private QStrOperate() {
    }

    public static boolean hasValue(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** name=value pairs joined by '&', URL-encoded in UTF-8. */
    public static String getQueryString(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
                if (p.getValue() != null) {
                    sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
