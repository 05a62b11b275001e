/*
 * Detail response that counts as successful only when the base check passes and data is non-null;
 * requestSuc is left out of JSON serialization.
 */
package com.iflytek.smartcall.detail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.model.BaseSmartCallResult;
import com.iflytek.phoneshow.module.res.SmartCallInfo;

public class QScDetailResult extends BaseSmartCallResult {
	public SmartCallInfo data;

	@Override
	@JSONField(serialize = false)
	public boolean requestSuc() {
		return super.requestSuc() && data != null;
	}
}
