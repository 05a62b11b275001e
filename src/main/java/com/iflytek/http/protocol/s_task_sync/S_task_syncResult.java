/*
 * Reply to a task sync, with the reward, the generated work batch number, a share link and task
 * validity flags, all kept as strings.
 */
package com.iflytek.http.protocol.s_task_sync;

import com.iflytek.http.protocol.BaseResult;

public class S_task_syncResult extends BaseResult {
	/**
	 * 奖励的铃币(0,100)
	 */
	public String mCoin;
	/**
	 * 此次操作生成的性作品批次号，若未生成，则返回为0
	 */
	public String mWkno;
	public String mShareUrl;
	/**
	 * 当活动过期后返回
	 * 1：任务失效，此次任务未完成不奖励
	 * 0：任务正常
	 */
	public String mEffTime;
	/**
	 * 1 有效，0无效
	 * 
	 */
	public String mEffTips;

}
