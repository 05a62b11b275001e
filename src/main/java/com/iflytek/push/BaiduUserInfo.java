/*
 * Holds the user ID and channel ID that Baidu push returns on binding, serializable so the pair
 * can be cached and restored.
 */
package com.iflytek.push;

import java.io.Serializable;

/** 对应百度推送返回的用户ID和频道ID */
public class BaiduUserInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**百度推送返回的用户ID*/
	public String mBaiduUserID;
	/**百度推送返回的频道ID*/
	public String mBaiduChannelID;
	
	public BaiduUserInfo() {	
	}
	
	public BaiduUserInfo(String baiduUserID, String baiduChannelID) {
		this.mBaiduUserID = baiduUserID;
		this.mBaiduChannelID = baiduChannelID;
	}
}
