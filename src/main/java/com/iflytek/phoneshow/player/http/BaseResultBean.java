/*
 * JSON bean for the common result fields. serialize=false leaves them out when writing JSON.
 */
package com.iflytek.phoneshow.player.http;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResultBean {
	@JSONField(serialize=false) public String status = null;
	@JSONField(serialize=false) public String returnCode = null;
	@JSONField(serialize=false) public String returnDesc = null;
	
	@JSONField(serialize=false) public int addmoney = 0;
}
