/*
 * Invite-id query response that counts as successful only when retcode equals "0000"; id carries
 * the result.
 */
package com.iflytek.smartcall.coupon;

import com.iflytek.framework.http.HttpResponse;

import java.io.Serializable;

public class QueryInviteIdResult extends HttpResponse implements Serializable {
	public String retcode;
	public String retdesc;
	public String id;
	@Override
	public boolean requestSuc() {
		return "0000".equals(retcode);
	}
}
