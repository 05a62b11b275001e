/*
 * Declaration order fixes the ordinals, so inserting or reordering constants changes what the
 * stored numbers mean.
 */
package com.iflytek.phoneshow.type;

/**
 * The kind of a theme package; the ordinal is what theme.json stores as "type".
 */
public enum ThemeType {
	SIGNLE_IMAGE, MULTI_IMAGE, VIDEO, UNKNOW
}
