/*
 * Implementers receive the result code first and its text second, in one call.
 */
package com.iflytek.control.dialog;

/** Generic end-of-operation callback: an error code (0 success) and its description. */
public interface IBaseCallback {
    void callback(int errorCode, String desc);
}
