/*
 * Pairs a BaseResultBean result with the raw wxuserinfo string, exposing result through a getter
 * and setter.
 */
package com.iflytek.http.bean;

public class WxAuthResultBean {
	public BaseResultBean result;
	public String wxuserinfo;
	
	public BaseResultBean getResult() {
		return result;
	}
	public void setResult(BaseResultBean result) {
		this.result = result;
	}
}
