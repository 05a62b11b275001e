package com.iflytek.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分享信息
 */
public class ExchangeVipShareBean {
	/**
	 * 分享文字
	 */
	public String shwd;
	/**
	 * 分享地址
	 */
	public String shrurl;
	/**
	 * 卡号
	 */
	public String shrno;
	/**
	 * 返回码
	 */
	@JSONField(name = "result")
	public BaseResultBean mBaseResult;
}
