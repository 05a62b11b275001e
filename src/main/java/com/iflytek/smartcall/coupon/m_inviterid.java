/*
 * Parameter object for the m_inviterid request in the callshow module. fastjson turns its public
 * fields into the request body. The getters marked serialize=false stay out of the body and name
 * the module, the request and QueryInviteIdResult as the result type.
 */
package com.iflytek.smartcall.coupon;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 取邀请 id 的请求（m_inviterid），结果为 QueryInviteIdResult；通用参数由 KuyinReqParamsUtils 填写。
 */
public class m_inviterid extends AbstractNoneCacheRequestParams {
	public String v;
	public String cn;
	public String pi;
	public String di;
	public String a;
	public String an;
	/** 用户 id */
	public String usid;
	/** 昵称 */
	public String usnm;
	/** 头像 */
	public String pic;
	/** 手机号 */
	public String phone;
	/** 来电秀服务的用户 id */
	public String hbusid;

	@Override
	@JSONField(serialize = false)
	public Class<? extends HttpResponse> getResultType() {
		return QueryInviteIdResult.class;
	}

	@Override
	@JSONField(serialize = false)
	public String getModule() {
		return "callshow";
	}

	@Override
	@JSONField(serialize = false)
	public String getRequestName() {
		return "m_inviterid";
	}
}
