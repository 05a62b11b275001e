/*
 * Holds one account binding: id, account, nickname, picture URL, account type and user type. It is
 * filled either from a fastjson JSONObject or from XML pulled up to a given closing tag. The isX
 * helpers compare mAccType against the ACCTYPE_ codes, while isDuJiaAccount compares mUserType
 * against the phone code.
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 绑定信息：手机号，腾讯微博等与都吉账户绑定信息
 */
public class BindInfo implements Serializable {
    private static final long serialVersionUID = -3095287162387505014L;

    /**
     * Copies only the keys that are present and leaves the other fields null; object must not be
     * null.
     */
    public BindInfo(JSONObject object){
        if (object.containsKey("id")){
            this.mId = object.getString("id");
        }

        if (object.containsKey("account")){
            this.mAccount = object.getString("account");
        }

        if (object.containsKey("nickname")){
            this.mNickName = object.getString("nickname");
        }

        if (object.containsKey("picurl")){
            this.mHeadPicUrl = object.getString("picurl");
        }

        if (object.containsKey("acctype")){
            this.mAccType = object.getString("acctype");
        }

        if (object.containsKey("usertype")){
            this.mUserType = object.getString("usertype");
        }
    }

    /**
     * Checks mUserType, not mAccType, against the phone code "1".
     */
    public boolean isDuJiaAccount(){
        return ACCTYPE_PHONE.equals(mUserType);
    }


    public String mId;
    public String mAccount;
    public String mNickName;
    public String mHeadPicUrl;
    //账号类型
    public String mAccType;
    /**
     * Compared by isDuJiaAccount against ACCTYPE_PHONE, the same code table used for mAccType.
     */
    public String mUserType;

    //账号类型：手机号绑定
    public static final String ACCTYPE_PHONE = "1";
    //账号类型：腾讯微博
    public static final String ACCTYPE_TENCENTWEIBO = "2";
    //账号类型：新浪微博
    public static final String ACCTYPE_SINAWEIBO = "3";
    //账号类型：qq
    public static final String ACCTYPE_QQ= "4";
    //账号类型：微信
    public static final String ACCTYPE_WX = "5";



    /**
     * Leaves every field null; parse fills them from XML.
     */
    public BindInfo(){

    }

    /**
     * 用于显示对外的昵称
     */
    public String formatNickName(){
        String result = mNickName;
        return result;
    }

    public boolean isTencent(){
        return ACCTYPE_TENCENTWEIBO.equals(mAccType);
    }

    public boolean isSina(){
        return ACCTYPE_SINAWEIBO.equals(mAccType);
    }

    public boolean isPhoneNumber(){
        return ACCTYPE_PHONE.equals(mAccType);
    }

    public boolean isQQ(){return ACCTYPE_QQ.equals(mAccType);}

    public boolean isWx(){return ACCTYPE_WX.equals(mAccType);}


    /**
     * Walks events from the parser's current position. A START_TAG with a known name stores its
     * text, and a repeated tag overwrites the earlier value. The END_TAG named end_name, compared
     * ignoring case, returns the object. end_name must not be null. With no matching end tag, the
     * loop runs to END_DOCUMENT and returns what it has.
     */
    public static BindInfo parse(
            XmlPullParser parser, String end_name) throws IOException, XmlPullParserException{
        BindInfo retObject = new BindInfo();
        int eventType = parser.getEventType();
        String tagName;
        while (eventType!=XmlPullParser.END_DOCUMENT){
            tagName = parser.getName();
            // Text and other nameless events are skipped.
            if (tagName == null) {
                eventType = parser.next();
                continue;
            }
            switch (eventType) {

                case XmlPullParser.START_TAG:
                    if ("id".equalsIgnoreCase(tagName)) {
                        retObject.mId = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    else if ("account".equalsIgnoreCase(tagName)) {
                        retObject.mAccount = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    else if ("nickname".equalsIgnoreCase(tagName)) {
                        retObject.mNickName = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    else if ("picurl".equalsIgnoreCase(tagName)) {
                        retObject.mHeadPicUrl = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    else if ("acctype".equalsIgnoreCase(tagName)) {
                        retObject.mAccType = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    else if ("usertype".equalsIgnoreCase(tagName)) {
                        retObject.mUserType = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Every end tag is compared, but only the one named end_name stops parsing.
                    if (end_name.equalsIgnoreCase(tagName)){
                        return retObject;
                    }
                    break;
            }

            eventType = parser.next();
        }
        return retObject;
    }
}
