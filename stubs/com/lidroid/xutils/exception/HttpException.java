package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (no registry serves xUtils): a failed request, with the
 * HTTP status code when the server answered one.
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
