/*
 * Result of the friend-use-client query, carrying the parsed friend list.
 */
package com.iflytek.http.protocol.queryfrienduseclient;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;

public class QueryFriendUseClientResult extends BaseResult {
	
	public WeiboFriends mFriends;
}
