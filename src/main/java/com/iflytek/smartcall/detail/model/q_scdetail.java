/*
 * Parameters of the q_scdetail request in the callshow module. fastjson serializes only the public
 * fields, since the three getters are marked serialize=false.
 */
package com.iflytek.smartcall.detail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 一个来电秀卡片的详情（q_scdetail）：id 和来源（ressrc：0 来电秀卡片，1 铃声MV）；结果为 QScDetailResult。
 */
public class q_scdetail extends AbstractNoneCacheRequestParams {
	public String v;
	public String cn;
	public String pi;
	public String di;
	public String usid;
	public String a;
	public String an;
	public String id;
	/**
	 * A string. ShowDetailLoader passes it on as given and also starts a ring show request when it
	 * is "1".
	 */
	public String ressrc;

	@Override
	@JSONField(serialize = false)
	public Class<? extends HttpResponse> getResultType() {
		return QScDetailResult.class;
	}

	@Override
	@JSONField(serialize = false)
	public String getModule() {
		return "callshow";
	}

	@Override
	@JSONField(serialize = false)
	public String getRequestName() {
		return "q_scdetail";
	}
}
