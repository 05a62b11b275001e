/*
 * Plain serializable record of a user's profile fields, all strings that start as null.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String userid = null;
	public String username = null;
	public String sex = null;
	public String sign = null;
	public String userpic = null;
	public String usertype = null;
	public String diyringstatus = null;
	public String userdesc = null;// 个人简介信息
}
