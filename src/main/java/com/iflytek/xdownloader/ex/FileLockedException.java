/*
 * Exception type that carries only a detail message, passed to BaseException.
 */
package com.iflytek.xdownloader.ex;

public class FileLockedException extends BaseException {
    private static final long serialVersionUID = 1L;

    public FileLockedException(String detailMessage) {
        super(detailMessage);
    }
}
