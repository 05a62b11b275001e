package com.iflytek.sunflower.entity;

/**
 * 一条错误记录
 */
public class ErrorEntity {
	/** 会话id */
	public String sid;
	/** 错误内容 */
	public String msg;
	/** 发生时间 */
	public long startTp;
	/** 错误类型：crash、anr、native */
	public String errorType;
	/** 应用版本 */
	public String appver;
}
