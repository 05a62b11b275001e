/*
 * Order response that pairs the order details in data with the member status in vip.
 */
package com.iflytek.smartcall.detail.model;

import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

public class MVOrderInfoResult extends BaseSmartCallResult {
	public MVOrderInfo data;
	public MVMemberInfo vip;
}
