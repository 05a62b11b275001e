/*
 * Ext subclass with one string field, name, null until a caller sets it.
 */
package com.iflytek.stat;

public class UserExt extends Ext {

	public String name;
}
