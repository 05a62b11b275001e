package com.iflytek.http.bean;

import com.alibaba.fastjson.a.b;

/**
 * Every field is read as a String, so expires_in has to be parsed by the caller before any
 * arithmetic.
 */
public class WxAccessBean {
	@b(c=false)
	public String access_token;
	
	@b(c=false)
	public String expires_in;
	
	@b(c=false)
	public String refresh_token;
	
	@b(c=false)
	public String openid;
	
	@b(c=false)
	public String scope;
	
	@b(c=false)
	public String unionid;
	
}
