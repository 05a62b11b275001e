/*
 * Each result arrives as a List of the filtered element type.
 */
package com.iflytek.ui.helper;

import java.util.List;

/**
 * The contacts that match what the user typed (ContactFilter).
 */
public interface FilterResultListener<T> {

    void onFilterResult(List<T> result);
}
