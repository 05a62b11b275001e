/*
 * An Ext whose only added field is the entry scene, d_scene.
 */
package com.iflytek.stat;

/**
 * 运营统计的扩展部分
 */
public class V3Ext extends Ext {
	private static final long serialVersionUID = 1L;

	/** 入口场景 */
	public String d_scene;
}
