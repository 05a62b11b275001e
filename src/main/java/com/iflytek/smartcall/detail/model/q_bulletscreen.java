/*
 * Parameters of the q_bulletscreen request in the callshow module. fastjson sends the public
 * fields and skips the getters marked serialize=false.
 */
package com.iflytek.smartcall.detail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 来电秀详情的弹幕（q_bulletscreen）：type 1 收费资源的弹幕，2 免费资源的弹幕；结果为 BarrageResult。
 */
public class q_bulletscreen extends AbstractNoneCacheRequestParams {
	public String v;
	public String cn;
	public String pi;
	public String di;
	public String usid;
	public String a;
	public String an;
	/**
	 * The only numeric field; it is sent as a JSON number and is 0 when never set.
	 */
	public int type;

	@Override
	@JSONField(serialize = false)
	public Class<? extends HttpResponse> getResultType() {
		return BarrageResult.class;
	}

	@Override
	@JSONField(serialize = false)
	public String getModule() {
		return "callshow";
	}

	@Override
	@JSONField(serialize = false)
	public String getRequestName() {
		return "q_bulletscreen";
	}
}
