/*
 * Profile of a content author, filled either from a fastjson object through the constructor or
 * from an XML pull parser through parse, with field names matching the keys or tags. toBindInfo
 * and toAccountInfo copy the profile fields into the account types used elsewhere, leaving account
 * and account type null. The user-type constants drive isNormalAuthor and isExculsiveAuthor.
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 制作人实体信息
 */
public class AuthorItem implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * User-type codes compared against mUserType; any code other than these three makes an author
	 * neither normal nor exclusive.
	 */
	public static final String USERTYPE_EXCLUSIVE = "1";
	public static final String USERTYPE_NORMAL = "0";
	public static final String USERTYPE_ADMIN = "3";
	public String mUserId;
    /**
     * Defaults to the normal code, so an author whose data has no usertype still counts as normal.
     */
    public String mUserType = USERTYPE_NORMAL;
    public String mUserName;
    public String mUserPic;
    public String mUserDesc;
    public boolean mIsDiyRingUser;
    public boolean mIsUserLiked;
    public String mWorkCount;
    public String mFansCount;
    public String mSex;
    protected String mSign;

    public AuthorItem() {
    }

    /**
     * Each key is optional and a missing one keeps the field's default; the two flags become true
     * only for the exact string "1". json must not be null, since containsKey is called on it
     * directly.
     */
    public AuthorItem(JSONObject json) {
        if (json.containsKey("userid")) {
            mUserId = json.getString("userid");
        }

        if (json.containsKey("usertype")) {
            mUserType = json.getString("usertype");
        }

        if (json.containsKey("username")) {
            mUserName = json.getString("username");
        }

        if (json.containsKey("userpic")) {
            mUserPic = json.getString("userpic");
        }

        if (json.containsKey("userdesc")) {
            mUserDesc = json.getString("userdesc");
        }

        if (json.containsKey("diyringstatus")) {
            mIsDiyRingUser = "1".equals(json.getString("diyringstatus"));
        }
        if (json.containsKey("isuserlike")) {
            mIsUserLiked = "1".equals(json.getString("isuserlike"));
        }

        if (json.containsKey("workcount")) {
            mWorkCount = json.getString("workcount");
        }
        if (json.containsKey("fanscount")) {
            mFansCount = json.getString("fanscount");
        }
        if (json.containsKey("sex")) {
            mSex = json.getString("sex");
        }
        if (json.containsKey("sign")) {
            mSign = json.getString("sign");
        }
    }

    /**
     * Copies only id, picture and nickname; gender and sign are carried only by toAccountInfo.
     */
    public BindInfo toBindInfo() {
        BindInfo info = new BindInfo();
        info.mId = mUserId;
        info.mAccount = null;
        info.mAccType = null;
        info.mHeadPicUrl = mUserPic;
        info.mNickName = mUserName;

        return info;
    }

    public AccountInfo toAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.mId = mUserId;
        info.mAccount = null;
        info.mAccType = null;
        info.mHeadPicUrl = mUserPic;
        info.mNickName = mUserName;
        info.setGender(mSex);
        info.setSign(mSign);

        return info;
    }


    public void setGender(String gender) {
        this.mSex = gender;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    /**
     * Reads events from the parser's current position, storing the text of each known tag, matched
     * case-insensitively, and ignoring other tags. It returns on the first end tag named endTag,
     * which must not be null, or at the end of the document with whatever was collected. A
     * repeated tag overwrites the earlier value.
     */
    public final static AuthorItem parse(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
        AuthorItem item = new AuthorItem();
        String tag = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tag = parser.getName();
            if (tag != null) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("userid".equalsIgnoreCase(tag)) {
                        item.mUserId = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
                    else if ("usertype".equalsIgnoreCase(tag)) {
                        item.mUserType = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
                    else if ("username".equalsIgnoreCase(tag)) {
                        item.mUserName = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
                    else if ("userpic".equalsIgnoreCase(tag)) {
                        item.mUserPic = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
                    else if ("userdesc".equalsIgnoreCase(tag)) {
                        item.mUserDesc = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
                    else if ("isuserlike".equalsIgnoreCase(tag)) {
                        item.mIsUserLiked = "1".equals(XmlResourceParserHelper.getTextValue(parser,tag));
                    }
                    else if ("diyringstatus".equalsIgnoreCase(tag)) {
                        item.mIsDiyRingUser = "1".equalsIgnoreCase(XmlResourceParserHelper.getTextValue(parser,tag));
                    }
                    else if ("workcount".equalsIgnoreCase(tag)) {
                       item.mWorkCount = XmlResourceParserHelper.getTextValue(parser, tag);
                    } else if ("fanscount".equalsIgnoreCase(tag)) {
                        item.mFansCount = XmlResourceParserHelper.getTextValue(parser, tag);
                    } else if ("sex".equalsIgnoreCase(tag)) {
                        item.mSex = XmlResourceParserHelper.getTextValue(parser, tag);
                    } else if ("sign".equalsIgnoreCase(tag)) {
                        item.mSign = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(tag)) {
                        return item;
                    }
                }
            }
            // Advancing after every event, including ones without a name such as text, keeps the
            // loop moving toward endTag.
            eventType = parser.next();
        }
        return item;
    }
    /**
     * Codes "0" and "3" both count as normal, as does any value StringUtil.isEmptyOrWhiteBlack
     * accepts.
     */
    public boolean isNormalAuthor() {
        return USERTYPE_NORMAL.equals(mUserType) || USERTYPE_ADMIN.equals(mUserType)
                || StringUtil.isEmptyOrWhiteBlack(mUserType);
    }

    /**
     * True only for code "1".
     */
    public boolean isExculsiveAuthor() {
        return USERTYPE_EXCLUSIVE.equals(mUserType);
    }
}
