/*
 * Adds the shrno and shrurl strings to the base result, with no logic of its own.
 */
package com.iflytek.http.protocol.ringcheckshare;

import com.iflytek.http.protocol.BaseResult;

public class RingCheckShareResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public String shrno;
	public String shrurl;
}
