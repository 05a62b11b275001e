package com.iflytek.phoneshow.module.res;

import java.io.Serializable;

/**
 * 图标
 */
public class Icon implements Serializable {
	/** 图标名称 **/
	public String nm;
	/** 字体颜色 **/
	public String fontc;
	/** 背景颜色 **/
	public String bg;
}
