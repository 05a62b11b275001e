/*
 * Holds a user's caller number, nickname, level, icon URL and youtu fields, plus a cached Bitmap
 * of the icon. Besides accessors, it derives display strings: the nickname is preferred, with a
 * masked 11-digit number as the fallback. parse builds an instance from XML, pulling events until
 * a closing tag ends the element.
 */
package com.iflytek.phoneshow.player;

import android.graphics.Bitmap;

import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用户基本信息
 */
public class BaseUserInfo implements Serializable {
    public String mCaller;//主叫号码
    public String mNickName;//昵称
    public String mLevel; //等级
    public String mLevelDesc;//等级信息描述
    public String mIconUrl;//头像url
    public String mYouTuNo;//有图号
    public String mYouTuType;//有图号类型

    /**
     * Set only through setUserIcon; the copy constructor and parse leave it null.
     */
    private Bitmap mUserIcon = null;//头像信息

    public BaseUserInfo() {
    }

    /**
     * Copies the caller, nickname, level, level description and icon URL from item; item must not
     * be null.
     */
    public BaseUserInfo(BaseUserInfo item) {
        this.mCaller = item.mCaller;
        this.mNickName = item.mNickName;
        this.mLevel = item.mLevel;
        this.mLevelDesc = item.mLevelDesc;
        this.mIconUrl = item.mIconUrl;
    }

    /**
     * True only when the youtu numbers match ignoring case and the callers match exactly. A null
     * youtu number or caller on this object gives false; null fields on item simply fail the
     * comparison.
     */
    public boolean isTheSameForYouTu(BaseUserInfo item) {
        return item != null && mYouTuNo != null && mCaller != null && mYouTuNo.equalsIgnoreCase(item.mYouTuNo)
                && mCaller.equals(item.mCaller);
    }

    public void setUserIcon(Bitmap icon) {
        mUserIcon = icon;
    }

    public Bitmap getUserIcon() {
        return mUserIcon;
    }

    public void setCaller(String caller) {
        mCaller = caller;
    }

    public String getCaller() {
        return mCaller;
    }

    public void setNickName(String nickname) {
        mNickName = nickname;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * A nickname made only of whitespace counts as absent.
     */
    public boolean hasNickName() {
        return mNickName != null && mNickName.trim().length() > 0;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevelDesc(String leveldesc) {
        mLevelDesc = leveldesc;
    }

    public String getLevelDesc() {
        return mLevelDesc;
    }

    public void setIconUrl(String icon_url) {
        mIconUrl = icon_url;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * Falls back to the masked caller when the nickname is null or blank, so the result is null
     * when neither is usable.
     */
    public String getDisPlayAuthor() {
        return mNickName != null && !"".equals(mNickName.trim()) ? mNickName : getDisPlayCaller();
    }

    /**
     * Masks the middle four digits of an 11-character trimmed caller, so "13812345678" becomes
     * "138****5678". Any other length, or null, returns null.
     */
    public String getDisPlayCaller() {
        return mCaller != null && mCaller.trim().length() == 11 ? (mCaller.trim().substring(0, 3) + "****" + mCaller
                .trim().substring(7)) : null;
    }

    /**
     * Reads from the parser's current event until the closing tag named end_name, or
     * "baseuserinfo" when end_name is null, comparing names ignoring case. Reaching the end of the
     * document returns what was read so far. Unknown tags are skipped, and a repeated tag
     * overwrites the earlier value.
     */
    public static final BaseUserInfo parse(XmlPullParser parser, String end_name) throws IOException,
            XmlPullParserException {
        BaseUserInfo retObject = new BaseUserInfo();
        int eventType = parser.getEventType();
        String tagName;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = parser.getName();
            // Events without a name, such as text, are stepped over.
            if (tagName == null) {
                eventType = parser.next();
                continue;
            }

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("caller".equalsIgnoreCase(tagName)) {
                        retObject.setCaller(XmlResourceParserHelper.getTextValue(parser, tagName));
                    } else if ("nickname".equalsIgnoreCase(tagName)) {
                        retObject.setNickName(XmlResourceParserHelper.getTextValue(parser, tagName));
                    } else if ("level".equalsIgnoreCase(tagName)) {
                        retObject.setLevel(XmlResourceParserHelper.getTextValue(parser, tagName));
                    } else if ("leveldesc".equalsIgnoreCase(tagName)) {
                        retObject.setLevelDesc(XmlResourceParserHelper.getTextValue(parser, tagName));
                    } else if ("picurl".equalsIgnoreCase(tagName)) {
                        retObject.setIconUrl(XmlResourceParserHelper.getTextValue(parser, tagName));
                    } else if ("youtuno".equalsIgnoreCase(tagName)) {
                        retObject.mYouTuNo = XmlResourceParserHelper.getTextValue(parser, tagName);
                    } else if ("yoututype".equalsIgnoreCase(tagName)) {
                        retObject.mYouTuType = XmlResourceParserHelper.getTextValue(parser, tagName);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (end_name == null && "baseuserinfo".equalsIgnoreCase(tagName) || end_name != null
                            && end_name.equalsIgnoreCase(tagName)) {
                        return retObject;
                    }
                    break;
            }

            eventType = parser.next();
        }

        return retObject;
    }
}
