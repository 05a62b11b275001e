package com.cmsc.cmmusic.common;

/** Stand-in for the China Mobile music SDK's CMMusicCallback (not served): told an operation's result. */
public interface CMMusicCallback<T> {
    void operationResult(T result);
}
