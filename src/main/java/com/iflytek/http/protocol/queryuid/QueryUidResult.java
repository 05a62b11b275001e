/*
 * Adds one public uid string to BaseResult.
 */
package com.iflytek.http.protocol.queryuid;

import com.iflytek.http.protocol.BaseResult;

public class QueryUidResult extends BaseResult {

	private static final long serialVersionUID = 1838896016543754508L;
	public String uid;
}
