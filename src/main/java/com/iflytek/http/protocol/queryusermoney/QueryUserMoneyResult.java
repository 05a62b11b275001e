/*
 * Stores the balance as its raw string and exposes it as a number; mFreezeMoney stays a public
 * string.
 */
package com.iflytek.http.protocol.queryusermoney;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.utility.NumberUtils;

/**
 * 查询用户余额的结果
 * 
 */
public class QueryUserMoneyResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	/**
	 * 赤豆余额
	 */
	private String mMoney;
	/**
	 * 冻结赤豆总数
	 */
	public String mFreezeMoney;

	public void setMoney(String money) {
		this.mMoney = money;
	}

	public int getMoneyCount() {
		return NumberUtils.parseInt(mMoney, 0);
	}

	/**
	 * Passes the stored string through NumberUtils.parseInt with default 0 rather than returning
	 * it as stored.
	 */
	public String getMoney() {
		return String.valueOf(NumberUtils.parseInt(mMoney, 0));
	}

}
