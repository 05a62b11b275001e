/*
 * Holds the user and account information returned after uploading a user icon. Each stays null
 * until its setter is called, and each getter returns the object that was set.
 */
package com.iflytek.http.protocol.uploadusericon;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

public class UploadUserIconResult extends BaseResult
{
    private UserInfo mUserInfo = null;
	private AccountInfo mAccountInfo = null;
    
    public void setUserInfo(UserInfo userInfo)
    {
        mUserInfo = userInfo;
    }
    
    public UserInfo getUserInfo()
    {
        return mUserInfo;
    }
    
    public void setAccountInfo(AccountInfo accountInfo) {
		mAccountInfo = accountInfo;
	}
 
    public AccountInfo getAccountInfo() {
		return mAccountInfo;
	}
}
