/*
 * Carries the reply to posting a comment: the new comment's id and the coin reward, both kept as
 * strings.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BaseResult;

public class M_Ringshow_Cmt_Result extends BaseResult {
	private static final long serialVersionUID = 3272127531971233093L;
	
	/**
	 * 评论ID
	 */
	public String mId;
	/**
	 * 0代表没有奖励铃币，>0表示此次奖励的铃币数
	 */
	public String mCoin;
}
