/*
 * HttpException with a status code and message, plus a result string stored through setResult.
 */
package com.iflytek.xdownloader.ex;

public class HttpRedirectException extends HttpException {
    private static final long serialVersionUID = 1L;


    public HttpRedirectException(int code, String message, String result) {
        super(code, message);
        setResult(result);
    }
}
