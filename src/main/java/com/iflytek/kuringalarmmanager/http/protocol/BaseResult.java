/*
 * Holds the common outcome of a parsed HTTP interface response: a status string, a server return
 * code, an error description and an opaque tag that the caller sets and reads back. Subclasses add
 * their own payload fields. Callers query the helper predicates, which all compare strings
 * case-insensitively.
 */
package com.iflytek.kuringalarmmanager.http.protocol;

import java.io.Serializable;

/**
 * HTTP接口协议数据解析后的父类<br>
 * 添加了状态管理、服务器端返回码、错误描述、是否会员、检测某个号码是否已经使用过的方法和私有的序列号
 */
public class BaseResult implements Serializable {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 接口返回的请求成功标示
	 */
	public static final String REQUEST_SUCCESS_TAG = "success";
	/**
	 * 接口返回的请求失败标示
	 */
	public static final String REQUEST_FAILED_TAG = "failure";
	/**
	 * 接口状态
	 */
	public String status = null;
	/**
	 * 服务器返回码
	 */
	public String returnCode = "";
	/**
	 * 错误描述
	 */
	public String returnDesc = "";
	/**
	 * 接口调用的额外tag
	 */
	private Object mTag;
	/**
	 * 设置接口调用的额外tag
	 * 
	 * @param obj
	 */
	public void setTag(Object obj) {
		mTag = obj;
	}

	/**
	 * 获取接口调用的额外tag
	 * 
	 * @return
	 */
	public Object getTag() {
		return mTag;
	}

	/**
	 * 服务器返回的非彩铃用户的标示
	 */
	public static final String RETCODE_NOT_RING_USER = "7010";
	/**
	 * 服务器返回的非讯飞会员用户的标示
	 */
	public static final String RETCODE_NOT_IFLYTEK_RING_USER = "7011";

	/**
	 * 检测某个号码是否已经使用
	 * 
	 * @return
	 */
	public boolean phoneNoUsed() {
		// Reads the code through getReturnCode rather than the field, so a subclass that overrides
		// the getter is honored; true only for return code 2107.
		return "2107".equalsIgnoreCase(getReturnCode());
	}

	/**
	 * 是否是非彩铃用户
	 * 
	 * @return
	 */
	public boolean isNotRingUser() {
		return RETCODE_NOT_RING_USER.equalsIgnoreCase(returnCode);
	}

	/**
	 * 是否是非讯飞彩铃用户
	 * 
	 * @return
	 */
	public boolean isNotIflytekRingUser() {
		// A 7010 code also makes this true, because isNotRingUser is checked first.
		return isNotRingUser() || RETCODE_NOT_IFLYTEK_RING_USER.equalsIgnoreCase(returnCode);
	}

	/**
	 * 设置接口请求的状态
	 * 
	 * @param state
	 */
	public void setStatus(String state) {
		status = state;
	}

	/**
	 * 获得接口请求的状态
	 * 
	 * @return
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 判断请求是否成功
	 * 
	 * @return
	 */
	public boolean requestSuccess() {
		// Accepts success or true in any letter case. While status is still null, both this and
		// requestFailed return false, since equalsIgnoreCase on null yields false.
		return REQUEST_SUCCESS_TAG.equalsIgnoreCase(status) || "true".equalsIgnoreCase(status);
	}

	/**
	 * 判断请求是否失败
	 * 
	 * @return
	 */
	public boolean requestFailed() {
		// Accepts failure, fail or false in any case; any other status word is treated as neither
		// success nor failure.
		return REQUEST_FAILED_TAG.equalsIgnoreCase(status) || "fail".equalsIgnoreCase(status) || "false".equalsIgnoreCase(status);
	}

	/**
	 * 设置接口调用出错的返回码
	 * 
	 * @param code
	 */
	public void setReturnCode(String code) {
		returnCode = code;
	}

	/**
	 * 获取接口调用出错的返回码
	 * 
	 * @return
	 */
	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * 设置错误描述
	 * 
	 * @param desc
	 */
	public void setReturnDesc(String desc) {
		returnDesc = desc;
	}

	/**
	 * 获得错误描述
	 * 
	 * @return
	 */
	public String getReturnDesc() {
		return returnDesc;
	}

}
