/*
 * Has a single method, so failures are not reported through this type.
 */
package com.iflytek.control.dialog;

/** Told when an operation succeeded, with its result. */
public interface ISuccessCallback {
    void success(String result);
}
