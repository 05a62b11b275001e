/*
 * Reply to a share action that carries only the coin reward, as a string.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BaseResult;

public class S_Share_Result extends BaseResult {
	/**
	 * 0代表没有奖励铃币，>0表示此次奖励的铃币数
	 */
	public String coin;
}
