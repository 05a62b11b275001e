/*
 * Carries the updated user profile and account info from a profile change. Both stay null until
 * their setters are called, so readers must allow for null.
 */
package com.iflytek.http.protocol.modifyuserinfo;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

public class ModifyUserInfoResult extends BaseResult
{
    private UserInfo mUserInfo;
    private AccountInfo mAccountInfo;
    
    public void setUserInfo(UserInfo userInfo)
    {
        this.mUserInfo = userInfo;
    }

    public UserInfo getUserInfo()
    {
        return mUserInfo;
    }
    
    public void setAccountInfo(AccountInfo mAccountInfo) {
        this.mAccountInfo = mAccountInfo;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }
}
