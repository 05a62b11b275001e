/*
 * Ext subclass with a single public int count, which is 0 until assigned.
 */
package com.iflytek.stat;

/**
 * 用户通讯录插件
 * 
 */
public class ContactsExt extends Ext {

	public int count;
}
