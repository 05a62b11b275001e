/*
 * Holds access and refresh token data, expiry, openid, scope and unionid as strings; fastjson
 * fills them but never writes them out.
 */
package com.iflytek.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WxAccessBean {
	@JSONField(serialize=false)
	public String access_token;
	
	@JSONField(serialize=false)
	public String expires_in;
	
	@JSONField(serialize=false)
	public String refresh_token;
	
	@JSONField(serialize=false)
	public String openid;
	
	@JSONField(serialize=false)
	public String scope;
	
	@JSONField(serialize=false)
	public String unionid;
	
}
