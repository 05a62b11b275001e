/*
 * Serializable record of one Tencent Weibo login: the OAuth2 token object, plus the millisecond
 * time it was obtained. TencentWeibo adds the token's expires-in seconds to that time to decide
 * when to refresh.
 */
package com.iflytek.share.tencent;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.Serializable;

public class TencentWeiboUserInfo implements Serializable {
	private long mCreateTime;
	private OAuthV2 mOAuth = null;
	

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public OAuthV2 getOAuth() {
		return mOAuth;
	}

	public void setOAuth(OAuthV2 mOAuth) {
		this.mOAuth = mOAuth;
	}

}
