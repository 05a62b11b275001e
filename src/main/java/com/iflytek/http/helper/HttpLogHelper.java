package com.iflytek.http.helper;

import com.iflytek.http.HttpManager2;

/**
 * 按请求号取消协议请求（同 HttpManager2.logCode）。
 */
public class HttpLogHelper extends HttpManager2 {
}
