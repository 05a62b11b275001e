/*
 * Response holder with public tip, score, image and id strings that the parsing code fills; it has
 * no logic of its own.
 */
package com.iflytek.http.protocol.sethisandcheckring;

import com.iflytek.http.protocol.BaseResult;

public class SetHistoryCheckResult extends BaseResult {
	private static final long serialVersionUID = -311909448350818160L;

	public String mTip;

	public String mScore;

	public String mImg;
	public String mId;
}
