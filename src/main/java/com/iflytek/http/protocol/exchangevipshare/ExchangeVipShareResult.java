/*
 * Result holder that adds three public string fields, shwd, shrno and shrurl, to those inherited
 * from BaseResult.
 */
package com.iflytek.http.protocol.exchangevipshare;

import com.iflytek.http.protocol.BaseResult;

public class ExchangeVipShareResult extends BaseResult {

	private static final long serialVersionUID = -4501805533302912856L;

	public String shwd;
	public String shrno;
	public String shrurl;
}
