package com.iflytek.phoneshow.player.http;

import com.alibaba.fastjson.a.b;

/**
 * Raw JSON shape copied into BaseResult by initWithBean; all strings default to null.
 */
public class BaseResultBean {
	@b(c=false) public String status = null;
	@b(c=false) public String returnCode = null;
	@b(c=false) public String returnDesc = null;
	
	@b(c=false) public int addmoney = 0;
}
