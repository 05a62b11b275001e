/*
 * The status code is fixed when the exception is built; the response body is attached later
 * through setResult and is null until then.
 */
package com.iflytek.xdownloader.ex;

/**
 * 服务器返回了出错的状态码；result 为返回的内容。
 */
public class HttpException extends BaseException {

    private static final long serialVersionUID = 1L;

    private final int code;

    private String result;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
