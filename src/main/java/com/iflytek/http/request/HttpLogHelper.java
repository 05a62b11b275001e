package com.iflytek.http.request;

import com.iflytek.http.HttpManager2;

/**
 * 按请求号取消协议请求（同 HttpManager2.cancel）。
 */
public class HttpLogHelper extends HttpManager2 {
}
