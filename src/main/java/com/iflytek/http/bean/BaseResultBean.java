package com.iflytek.http.bean;

import com.alibaba.fastjson.a.b;

/**
 * Every field has a default, so a response missing a key leaves null for the strings and 0 for
 * addmoney.
 */
public class BaseResultBean {
	@b(c=false)
	public String status = null;
	@b(c=false)
	public String returnCode = null;
	@b(c=false)
	public String returnDesc = null;
	@b(c=false)
	public int addmoney=0;
}
