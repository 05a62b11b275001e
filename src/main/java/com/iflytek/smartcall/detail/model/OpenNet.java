/*
 * Holds the flag as a single string field, opennet.
 */
package com.iflytek.smartcall.detail.model;

import java.io.Serializable;

/**
 * 是否开通上网包
 */
public class OpenNet implements Serializable {
	public String opennet;
}
