/*
 * Receives progress from long operations, such as move's (0, index, total) calls.
 */
package com.iflytek.phoneshow.utils;

public interface IProgressIndicator {
    public void setProgressDialogMessage(int what, Object... params);
}
