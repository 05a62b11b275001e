/*
 * Represents one friend from a social account list, with a user id, account, nickname, display
 * name and an invite or registration status. parse fills only the id, account and nickname from
 * XML; the name and status are set through the setters, and the copy constructor carries all five
 * fields.
 */
package com.iflytek.http.protocol.querydymlist;

import java.io.IOException;
import java.io.Serializable;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 微博好友，对应 <friend> 节点，含 id、account、nickname
 * 
 */
public class WeiboFriend implements Serializable {

    /**
     * Status values; a new instance starts at STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_REGISTER = 1;
    public static final int STATUS_NEW_REGISTER = 2;
    public static final int STATUS_HAS_INVITE = 3;

    private String mUserId;
    private String mAccount;
    private String mNickName;
    private int mStatus = STATUS_NORMAL;
    private String mName;

    public WeiboFriend() {

    }

    /**
     * A null friend gives an empty instance with STATUS_NORMAL instead of throwing.
     */
    public WeiboFriend(WeiboFriend friend) {
        if (friend != null) {
            setAccount(friend.getAccount());
            setUserId(friend.getUserId());
            setName(friend.getName());
            setNickName(friend.getNickName());
            setStatus(friend.getStatus());
        }
    }

    /**
     * Both STATUS_REGISTER and STATUS_NEW_REGISTER count as registered; STATUS_NORMAL and
     * STATUS_HAS_INVITE do not.
     */
    public boolean hasRegister() {
        return (mStatus == STATUS_REGISTER || mStatus == STATUS_NEW_REGISTER);
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getAccount() {
        return this.mAccount;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public String getName() {
        return this.mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public static WeiboFriend parse(XmlPullParser parser, String endTag)
            throws IOException, XmlPullParserException {
        WeiboFriend wbfd = new WeiboFriend();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String text = parser.getName();
            if (text != null) {
                if (type == XmlPullParser.START_TAG) {

                    // The id tag is stored as the user id; matching ignores case, and parsing
                    // stops at the end tag named by endTag.
                    if ("id".equalsIgnoreCase(text)) {
                        wbfd.setUserId(XmlUtils.readText(parser, text));
                    } else if ("account".equalsIgnoreCase(text)) {
                        wbfd.setAccount(XmlUtils.readText(parser, text));
                    } else if ("nickname".equalsIgnoreCase(text)) {
                        wbfd.setNickName(XmlUtils.readText(parser, text));
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(text)) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return wbfd;
    }

}
