/*
 * Five request methods; the declaration order fixes each constant's ordinal.
 */
package com.iflytek.xdownloader.http;

/**
 * 请求方法。
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
