/*
 * Carries the single SuitItem returned by a suit query, null until assigned.
 */
package com.iflytek.http.protocol.querysuit;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhomeres.SuitItem;

public class QuerySuitResult extends BaseResult {
	
	public SuitItem mSuitItem;

}
