/*
 * Adds nothing to FriendDynamicRequest; it sends the same interface, parameters and parser under
 * another class name.
 */
package com.iflytek.http.protocol.queryfrienddynamic;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;

/**
 * 好友动态的请求（同 FriendDynamicRequest）。
 */
public class QueryFriendDynamicParam extends FriendDynamicRequest {

    private static final long serialVersionUID = 1L;

    public QueryFriendDynamicParam(WeiboFriends friends) {
        super(friends);
    }
}
