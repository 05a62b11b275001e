/*
 * Holds three separate parts of a user-info result, AccountInfo, UserBussnessInfo and FreeTips,
 * each with its own setter and getter; none is set by default, so each getter returns null until
 * its setter runs.
 */
package com.iflytek.http.protocol.queryuserinfo;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;

/**
 * 获取用户信息实现类
 * 
 */
public class QueryUserInfoResult extends BaseResult {
	private static final long serialVersionUID = -1862389312808379672L;

	private AccountInfo mAccountInfo;
	private UserBussnessInfo mUserBussnessInfo;
	private FreeTips mFreeTips;

	public AccountInfo getAccountInfo() {
		return mAccountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		mAccountInfo = accountInfo;
	}

	public void setUserBussnessInfo(UserBussnessInfo userBussnessInfo) {
		mUserBussnessInfo = userBussnessInfo;
	}

	public UserBussnessInfo getUserBussnessInfo() {
		return mUserBussnessInfo;
	}

	/**
	 * 限免提示
	 * 
	 * @return
	 */
	public FreeTips getFreeTips() {
		return mFreeTips;
	}

	/**
	 * The parameter shadows the field, hence the explicit this.
	 */
	public void setFreeTips(FreeTips mFreeTips) {
		this.mFreeTips = mFreeTips;
	}

}
