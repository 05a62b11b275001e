/*
 * Adds a reward string to the base status fields.
 */
package com.iflytek.http.protocol.appendseekdesc;

import com.iflytek.http.protocol.BaseResult;

public class AppendSeekDescResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public String mRewards;
}
