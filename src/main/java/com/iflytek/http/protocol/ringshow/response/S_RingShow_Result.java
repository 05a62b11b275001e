/*
 * Reply to publishing a ringshow: the coin reward, the batch id and a short web link for sharing
 * that batch.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BaseResult;

public class S_RingShow_Result extends BaseResult {
	
	/**
	 * 当前发布奖励的铃币数，当新兵任务已完成或者非新兵返回值为0，否则返回5（5个铃币）
	 */
	public int coin;
	/**
	 * 此次批次号
	 */
	public String id;
	/**
	 * 此次批次的分享短址webURL
	 */
	public String shurl;
}
