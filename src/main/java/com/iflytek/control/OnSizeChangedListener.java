package com.iflytek.control;

/** The name some pages use for {@link SizeChangedListener}. */
public interface OnSizeChangedListener extends SizeChangedListener {
}
