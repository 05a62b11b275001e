/*
 * Describes a paged queryfrienddynamic call: the constructor takes the friends to ask about,
 * buildParams turns them into one comma-joined accounts string and adds pageId and pageIndex, and
 * the reply is parsed as QueryFriendDynamicResult.
 */
package com.iflytek.http.protocol.queryfrienddynamic;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;

/**
 * 接口 queryfrienddynamic 的请求，结果为 QueryFriendDynamicResult。
 */
public class FriendDynamicRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * The constructor does not set these, so pageid is sent as null and pageindex as 0 unless they
     * are assigned before sending.
     */
    public String pageId;
    public int pageIndex;

    /** 要查询的好友 */
    public WeiboFriends friends;

    public FriendDynamicRequest(WeiboFriends friends) {
        super("queryfrienddynamic", 203);
        this.friends = friends;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("accounts", accounts(friends));
        params.add("pageid", pageId);
        params.add("pageindex", pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryFriendDynamicResult.class);
    }

    /**
     * 好友帐号，逗号隔开。
     */
    static String accounts(WeiboFriends friends) {
        // A null friends object or a null list yields null, while a list with no usable accounts
        // yields an empty string, so the two cases reach the server differently.
        if (friends == null || friends.getFriendsList() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (WeiboFriend f : friends.getFriendsList()) {
            // Null entries and entries without an account are skipped, and a comma goes before
            // every account but the first; for example, accounts a, a null entry and b give "a,b"
            // with no stray commas.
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
