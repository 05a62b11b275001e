package com.iflytek.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 查询uid
 */
public class QueryUidBean {
	/**
	 * 用户id
	 */
	public String uid;
	/**
	 * 返回码
	 */
	@JSONField(name = "result")
	public BaseResultBean mBaseResult;
}
