package com.lidroid.xutils.http;

/** Stand-in for xUtils' ResponseInfo (no registry serves xUtils): a request's status and result. */
public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;
    public final String contentType;
    public final long contentLength;

    public ResponseInfo(T result, int statusCode, String contentType, long contentLength) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
