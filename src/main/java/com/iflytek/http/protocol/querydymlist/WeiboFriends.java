/*
 * Groups friends under one account type; when filled from XML, each friend element is handed to
 * WeiboFriend.parse and the result is added to the list.
 */
package com.iflytek.http.protocol.querydymlist;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeiboFriends implements Serializable {
    private static final long serialVersionUID = -646688267376599591L;
    private String mAccType;
    /**
     * Both constructors start it as an empty list; setFriendsList can replace it, and after a null
     * replacement the size, add, clear and check methods throw NullPointerException.
     */
    private List<WeiboFriend> mFriendsList;

    public WeiboFriends() {
        super();
        mFriendsList = new ArrayList<WeiboFriend>();
    }
    
    public WeiboFriends(String type) {
        super();
        mAccType = type;
        mFriendsList = new ArrayList<WeiboFriend>();
    }

    public String getAccType() {
        return mAccType;
    }

    public void setAccType(String type) {
        this.mAccType = type;
    }

    /**
     * Returns the live list, so changes made by a caller affect this object.
     */
    public List<WeiboFriend> getFriendsList() {
        return mFriendsList;
    }

    public void setFriendsList(List<WeiboFriend> friendsList) {
        this.mFriendsList = friendsList;
    }
    
    public int getListSize() {
        return mFriendsList.size();
    }
    
    public void addFriends(WeiboFriend friend){
        mFriendsList.add(friend);
    }
    
    public void addFdsList(List<WeiboFriend> list){
        mFriendsList.addAll(list);
    }
    
    public void clearFdsList(){
        mFriendsList.clear();
    }
    
    public boolean hasFdsList(){
        return mFriendsList.size()>0;
    }

    public static WeiboFriends parse(XmlPullParser parser,
            String endTag) throws IOException, XmlPullParserException {
        // The no-argument constructor leaves the account type null until an acctype tag is read.
        WeiboFriends wbFriends = new WeiboFriends();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String text = parser.getName();
            if (text != null) {
                if (type == XmlPullParser.START_TAG) {

                    if ("acctype".equalsIgnoreCase(text)) {
                        wbFriends.setAccType(XmlUtils.readText(parser, text));
                    } else if ("friend".equalsIgnoreCase(text)) {
                        // WeiboFriend.parse reads up to the friend's closing tag, so the friend's
                        // own id, account and nickname tags never reach this loop, and an acctype
                        // inside a friend is ignored.
                        wbFriends.addFriends(WeiboFriend.parse(parser, text));
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(text)) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return wbFriends;
    }
    
}
