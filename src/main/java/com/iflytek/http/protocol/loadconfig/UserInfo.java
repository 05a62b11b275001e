/*
 * Holds one user's profile fields and two ringtone status codes, writes them as XML child
 * elements, and reads them back from a pull parser. The status codes are stored as raw strings.
 * The boolean setters and is-checks convert between those strings and flags. parseUserInfo fills a
 * fresh object tag by tag until it reaches the closing userinfo element or the end of the
 * document.
 */
package com.iflytek.http.protocol.loadconfig;

import java.io.IOException;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserInfo extends BaseUserInfo
{
    private String mRingStatus;
    private String mDiyRingStatus;

    public UserInfo()
    {
    }

    @Override
    public void setCaller(String caller)
    {
        mCaller = caller;
    }

    @Override
    public String getCaller()
    {
        return mCaller;
    }

    public void setRingStatus(boolean ringStatus)
    {
        // True maps to "1" and false to "0". isRingtoneUser accepts only "1", so null or any other
        // code reads as not a ringtone user.
        setRingStatus(ringStatus?"1":"0");
    }

    public void setRingStatus(String ringStatus)
    {
        mRingStatus = ringStatus;
    }

    public String getRingStatus()
    {
        return mRingStatus;
    }

    public boolean isRingtoneUser()
    {
        return "1".equals(mRingStatus);
    }

    public void setDiyRingStatus(boolean diyRingstatus)
    {
        // False maps to "2" rather than "0", because isDiyRingtoneUser and isFreeDiyRingtoneUser
        // treat "0" as a free DIY user. With "2", all three DIY checks return false.
        setDiyRingStatus(diyRingstatus?"1":"2");
    }

    public void setDiyRingStatus(String diyRingstatus)
    {
        mDiyRingStatus = diyRingstatus;
    }

    public String getDiyRingStatus()
    {
        return mDiyRingStatus;
    }

    public boolean isDiyRingtoneUser()
    {
        // "1" is a paying DIY user and "0" a free one. Comparing from the literal side makes a
        // null status return false instead of throwing.
        return "1".equals(mDiyRingStatus)||"0".equalsIgnoreCase(mDiyRingStatus);
    }

    public boolean isPayDiyRingtoneUser()
    {
        return "1".equals(mDiyRingStatus);
    }

    public boolean isFreeDiyRingtoneUser()
    {
        return "0".equalsIgnoreCase(mDiyRingStatus);
    }

    public void writeXML(XmlSerializer serializer) throws IOException
    {
        // Caller, nickname and the other profile fields come from the superclass. The element
        // names match those parseUserInfo looks for. The empty defaultring element written last is
        // not read back by parseUserInfo.
        AlbumInfo.writeText(serializer, mCaller, "caller");
        AlbumInfo.writeText(serializer, mNickName, "nickname");
        AlbumInfo.writeText(serializer, mLevel, "level");
        AlbumInfo.writeText(serializer, mLevelDesc, "leveldesc");
        AlbumInfo.writeText(serializer, mIconUrl, "picurl");
        AlbumInfo.writeText(serializer, mRingStatus, "ringstatus");
        AlbumInfo.writeText(serializer, mDiyRingStatus, "diyringstatus");
        serializer.startTag("", "defaultring");
        serializer.endTag("", "defaultring");
    }

    /**
     * Parsing starts from the parser's current event, not the next one. Tag names match
     * case-insensitively, and unknown start tags are skipped. Reaching the end of the document
     * returns whatever was filled so far.
     */
    public static UserInfo parseUserInfo(XmlPullParser parser) throws IOException, XmlPullParserException {
        UserInfo userInfo = new UserInfo();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            // Text and document events have no name, so they skip the switch and just advance.
            if (tagName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("caller".equalsIgnoreCase(tagName)) {
                            userInfo.setCaller(XmlUtils.readText(parser, tagName));
                        }
                        else if ("nickname".equalsIgnoreCase(tagName)) {
                            userInfo.setNickName(XmlUtils.readText(parser, tagName));
                        }
                        else if ("level".equalsIgnoreCase(tagName)) {
                            userInfo.setLevel(XmlUtils.readText(parser, tagName));
                        }
                        else if ("leveldesc".equalsIgnoreCase(tagName)) {
                            userInfo.setLevelDesc(XmlUtils.readText(parser, tagName));
                        }
                        else if ("picurl".equalsIgnoreCase(tagName)) {
                            userInfo.setIconUrl(XmlUtils.readText(parser, tagName));
                        }
                        else if ("ringstatus".equalsIgnoreCase(tagName)){
                            userInfo.setRingStatus(XmlUtils.readText(parser, tagName));
                        }
                        else if ("diyringstatus".equalsIgnoreCase(tagName)){
                            userInfo.setDiyRingStatus(XmlUtils.readText(parser, tagName));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("userinfo".equalsIgnoreCase(tagName)) {
                            // Returning here leaves the parser on the closing userinfo tag, so
                            // later sibling elements stay unread for the caller.
                            return userInfo;
                        }
                        break;
                }
            }

            eventType = parser.next();
        }

        return userInfo;
    }
}
