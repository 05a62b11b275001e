package com.iflytek.adapter;

/**
 * How a ring list adapter wraps extra rows (such as ads) around its items; the adapter keeps the
 * strategy it is given, and the plain strategy adds no rows.
 */
public class AdapterWrapperStrategy {
}
