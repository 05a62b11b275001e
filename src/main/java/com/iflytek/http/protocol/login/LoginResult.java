/*
 * Carries the parts of a login response: business info, account info, free tips and a coin count.
 * The two ringtone checks delegate to the business info and treat a missing one as false.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;

public class LoginResult extends BaseResult
{
	public UserBussnessInfo mUserBussnessInfo;
	public AccountInfo mAccountInfo;
	public FreeTips  mFreeTips;
    /**
     * Stays 0 until setCoin is called.
     */
    public int mCoin;
	public void setUserBussnessInfo(UserBussnessInfo mUserBussnessInfo) {
		this.mUserBussnessInfo = mUserBussnessInfo;
	}

	public UserBussnessInfo getUserBussnessInfo() {
		return mUserBussnessInfo;
	}
	
	public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo mAccountInfo) {
        this.mAccountInfo = mAccountInfo;
    }

    public boolean isRingtoneUser()
    {
    	// A null business info reads as not a ringtone user, so callers can check before it has
    	// been set.
    	return mUserBussnessInfo!=null&&mUserBussnessInfo.isRingtoneUser();
    }

    public boolean isDiyRingtoneUser()
    {
    	return mUserBussnessInfo!=null&&mUserBussnessInfo.isDiyRingtoneUser();
    }

    public FreeTips getFreeTips() {
        return mFreeTips;
    }

    public void setFreeTips(FreeTips mFreeTips) {
        this.mFreeTips = mFreeTips;
    }

    public int getCoin() {
        return mCoin;
    }

    public void setCoin(int coin) {
        mCoin = coin;
    }
}
