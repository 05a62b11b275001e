/*
 * Reply type that adds no fields; everything it carries comes from BaseResult.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BaseResult;

public class P_Prop_Result extends BaseResult {
	private static final long serialVersionUID = 6396110380176462234L;
}
