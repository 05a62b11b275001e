/*
 * Carries two strings, mFreeDays and mEndDate, on top of the fields inherited from BaseResult.
 */
package com.iflytek.http.protocol.exchangevip;

import com.iflytek.http.protocol.BaseResult;

public class ExchangeVipResult extends BaseResult {

	private static final long serialVersionUID = -4501805533302912856L;

	public String mFreeDays;
	public String mEndDate;
}
