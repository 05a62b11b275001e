/*
 * Serializable so records can be stored, and Cloneable so clone returns a shallow field-by-field
 * copy instead of throwing.
 */
package com.iflytek.phoneshow.player;

import java.io.Serializable;

/**
 * Extra fields of a statistics record; subclasses add the fields of their kind.
 */
public class Ext implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
