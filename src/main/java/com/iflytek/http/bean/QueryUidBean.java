package com.iflytek.http.bean;

import com.alibaba.fastjson.a.b;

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
	@b(a = "result")
	public BaseResultBean mBaseResult;
}
