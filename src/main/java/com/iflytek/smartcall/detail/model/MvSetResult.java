/*
 * Response whose only added field, vip, holds the member status after upgrading.
 */
package com.iflytek.smartcall.detail.model;

import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * MV 升级 vip
 */
public class MvSetResult extends BaseSmartCallResult {
	public MVMemberInfo vip;
}
