/*
 * Carries the business info from an open-ring response. It stays null until setUserBussnessInfo is
 * called.
 */
package com.iflytek.http.protocol.openring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;

public class OpenRingResult extends BaseResult {

	/**
	 * A fixed value keeps serialized instances compatible as long as it is left unchanged.
	 */
	private static final long serialVersionUID = 948997213995006889L;
	private UserBussnessInfo  mUserBussnessInfo;

	public UserBussnessInfo getUserBussnessInfo() {
		return mUserBussnessInfo;
	}

	public void setUserBussnessInfo(UserBussnessInfo mUserBussnessInfo) {
		this.mUserBussnessInfo = mUserBussnessInfo;
	}

}
