/*
 * Extends IOException, so it passes through methods that declare IOException.
 */
package com.iflytek.xdownloader.ex;

import java.io.IOException;

/**
 * 下载出错。
 */
public class BaseException extends IOException {

    private static final long serialVersionUID = 1L;

    public BaseException(String detailMessage) {
        super(detailMessage);
    }
}
