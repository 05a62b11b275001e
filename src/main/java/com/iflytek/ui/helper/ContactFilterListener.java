package com.iflytek.ui.helper;

/**
 * FilterResultListener under the name the set-ring pages use.
 */
public interface ContactFilterListener<T> extends FilterResultListener<T> {
}
