/*
 * Extends the shared call result with one string field: the ringtone validity time for "o_set_cr"
 * responses.
 */
package com.iflytek.http.protocol.ordersetring;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

public class OrderAndSetRingResult extends BaseSmartCallResult {
	// 彩铃有效期时间
	public String efftime;
}
