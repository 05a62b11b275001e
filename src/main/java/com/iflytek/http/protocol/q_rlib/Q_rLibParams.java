/*
 * Parameters for the "core" module's "q_rlib" query. The declared result type, QRingLibResult,
 * converts the returned crrs list into RingResItem entries. fastjson serializes only the public
 * fields, not the three getters marked serialize = false.
 */
package com.iflytek.http.protocol.q_rlib;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 彩铃库查询请求,不需要缓存
 */
public class Q_rLibParams extends AbstractNoneCacheRequestParams {
	public String di;	// 设备id
	public String phone;// 电话号码
	public String usid;	// 用户id
	public String v;	// 版本号
	public String an;	// 应用名称
	public String cn;	// 渠道号
	public String pi;	// 包名

	@Override
	@JSONField(serialize = false)
	public Class<? extends HttpResponse> getResultType() {
		return QRingLibResult.class;
	}

	@Override
	@JSONField(serialize = false)
	public String getModule() {
		return "core";
	}

	@Override
	@JSONField(serialize = false)
	public String getRequestName() {
		return "q_rlib";
	}
}
