/*
 * Holds a response's status, return code, description and added-money value; fastjson fills these
 * fields but leaves them out when serializing.
 */
package com.iflytek.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResultBean {
	@JSONField(serialize=false)
	public String status = null;
	@JSONField(serialize=false)
	public String returnCode = null;
	@JSONField(serialize=false)
	public String returnDesc = null;
	@JSONField(serialize=false)
	public int addmoney=0;
}
