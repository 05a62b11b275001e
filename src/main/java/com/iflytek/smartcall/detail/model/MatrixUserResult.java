/*
 * Response carrying a MatrixUser in data and its counters in biz.
 */
package com.iflytek.smartcall.detail.model;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

public class MatrixUserResult extends BaseSmartCallResult {
	public MatrixUser data;
	public MatrixUserBizInfo biz;
}
