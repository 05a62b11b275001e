/*
 * Base for the ext section of a log record; clone returns the shallow field-by-field copy made by
 * Object.clone.
 */
package com.iflytek.stat;

import java.io.Serializable;

/**
 * 日志格式中的扩展部分（ext），由各子类给出字段
 */
public class Ext implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
