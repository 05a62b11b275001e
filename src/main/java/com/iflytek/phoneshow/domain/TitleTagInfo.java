/*
 * Holds just the column name, bound from the tag list JSON.
 */
package com.iflytek.phoneshow.domain;

/**
 * One theme column of the home page, as the tag list answers it.
 */
public class TitleTagInfo implements BaseDomain {
	public String name;
}
