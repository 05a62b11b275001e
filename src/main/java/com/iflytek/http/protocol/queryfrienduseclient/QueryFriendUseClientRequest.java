/*
 * Describes one queryfrienduseclient call that sends the given friends as a single comma-joined
 * accounts string and has the reply parsed as QueryFriendUseClientResult.
 */
package com.iflytek.http.protocol.queryfrienduseclient;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;

/**
 * 接口 queryfrienduseclient 的请求，结果为 QueryFriendUseClientResult。
 */
public class QueryFriendUseClientRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /** 要查询的好友 */
    public WeiboFriends friends;

    public QueryFriendUseClientRequest(WeiboFriends friends) {
        super("queryfrienduseclient", 158);
        this.friends = friends;
    }

    @Override
    protected void buildParams(Params params) {
        // Uses this class's own accounts method, which matches FriendDynamicRequest.accounts line
        // for line, so a change to the account format has to be made in both.
        params.add("accounts", accounts(friends));
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryFriendUseClientResult.class);
    }

    /**
     * 好友帐号，逗号隔开。
     */
    static String accounts(WeiboFriends friends) {
        // A null friends object or a null list yields null, while a list whose entries all lack
        // accounts yields an empty string.
        if (friends == null || friends.getFriendsList() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (WeiboFriend f : friends.getFriendsList()) {
            // Null friends and friends with a null account are skipped; the comma is added only
            // once something is already in the builder, so a friend list of a, b and a null entry
            // gives "a,b".
            if (f != null && f.getAccount() != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(f.getAccount());
            }
        }
        return sb.toString();
    }
}
