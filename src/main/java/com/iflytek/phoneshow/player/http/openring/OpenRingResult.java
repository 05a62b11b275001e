/*
 * Holds an open-ring reply: the status fields inherited from BaseResult plus the user's business
 * info from the userinfo element. The info stays null when the reply had no such element.
 */
package com.iflytek.phoneshow.player.http.openring;

import com.iflytek.phoneshow.player.UserBussnessInfo;
import com.iflytek.phoneshow.player.http.BaseResult;

public class OpenRingResult extends BaseResult {
	private static final long serialVersionUID = 948997213995006889L;
	//用户的基本信息
    private UserBussnessInfo mUserBussnessInfo;
   
    /**
     * 返回当前用户的基础业务信息
     * @return
     */
    public UserBussnessInfo getUserBussnessInfo()
    {
    	return mUserBussnessInfo;
    }
    
    /**
     *  设置当前用户的基础业务信息
     * @param userBussnessInfo
     */
    public void setUserBussnessInfo(UserBussnessInfo userBussnessInfo)
    {
    	mUserBussnessInfo = userBussnessInfo;
    }
   
}
