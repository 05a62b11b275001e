package com.iflytek.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 兑换会员信息
 */
public class ExchangeVipBean {
	/**
	 * 天数
	 */
	public String fdays;
	/**
	 * 到期时间
	 */
	public String etime;
	/**
	 * 返回码
	 */
	@JSONField(name = "result")
	public BaseResultBean mBaseResult;
}
