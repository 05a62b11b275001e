/*
 * Result holding the friends found by a friend search; the constructor creates the list, so it is
 * non-null right after construction.
 */
package com.iflytek.http.protocol.querysearchfrienduseclient;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;

import java.util.ArrayList;
import java.util.List;

public class QuerySearchFriendUseClientResult extends BaseResult{
	private static final long serialVersionUID = 1L;
    public List<WeiboFriends> mFriendsList;

	public QuerySearchFriendUseClientResult() {
		super();
        mFriendsList = new ArrayList<WeiboFriends>();
	}
	
}
