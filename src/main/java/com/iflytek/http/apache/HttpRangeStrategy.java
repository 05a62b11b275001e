/*
 * A one-method strategy: callers ask isRangeEnabled and choose ranged or whole reads from the
 * answer.
 */
package com.iflytek.http.apache;

/**
 * 是否分段（Range）读取。
 */
public interface HttpRangeStrategy {

    boolean isRangeEnabled();
}
