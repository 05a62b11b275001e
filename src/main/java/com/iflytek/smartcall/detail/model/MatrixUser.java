/*
 * Serializable pair of a call-show user id and a phone number.
 */
package com.iflytek.smartcall.detail.model;

import java.io.Serializable;

/**
 * 来电秀服务的用户：用户 id 和手机号；没有返回的字段为 null。
 */
public class MatrixUser implements Serializable {
	public String userid;
	public String phone;
}
