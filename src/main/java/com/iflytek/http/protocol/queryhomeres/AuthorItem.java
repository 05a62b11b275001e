/*
 * Describes a content author and can be filled from either a JSON object or an XML pull stream,
 * reading the same set of keys in both cases. Both paths turn "diyringstatus" and "isuserlike"
 * into booleans that are true only for "1". The converters copy the id, picture and name into the
 * BindInfo and AccountInfo types. User-type checks sort authors into normal or exclusive.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuthorItem implements Serializable {
	public static final String USERTYPE_NORMAL 		= "0";
	public static final String USERTYPE_EXCLUSIVE 	= "1";
	public static final String USERTYPE_ADMIN		= "3";
	
	private static final long serialVersionUID = 1L;

	/** 用户编号 */
	public String mUserId;
	/** 用户类型，0-普通用户，1-独家用户，3-管理员 */
	public String mUserType = USERTYPE_NORMAL;
	/** 用户名称 */
	public String mUserName;
	/** 用户形象地址 */
	public String mUserPic;
	/** 用户描述 */
	public String mUserDesc;
	/** 用户是否为铃声DIY用户，0-不显示，1-显示 */
	public boolean mIsDiyRingUser;
	/** 登录用户是否赞了该用户头像，1-赞了，0-未赞，默认没显示就是没赞，如果未登录则取值-1 */
	public boolean mIsUserLiked;
	/** 作品数 */
	public String mWorkCount;
	/** 粉丝数 */
	public String mFansCount;
	/** 性别 */
	public String mSex;
	/** 签名 */
	protected String mSign;
	/** 用户酷铃ID */
	public String mUserExtId;
	/** 用户描述 */
	public String mTalentdesc;


	
	public AuthorItem() {
	}

	/**
	 * Only keys present in the object overwrite fields, so missing ones keep their defaults, such
	 * as mUserType "0" and both flags false. A JSON value of "0" or "-1" for "isuserlike" both
	 * become false.
	 */
	public AuthorItem(JSONObject jobj) {
		
		if (jobj.containsKey("userid")) {
			mUserId = jobj.getString("userid");
		}
		
		if (jobj.containsKey("usertype")) {
			mUserType = jobj.getString("usertype");
		}
		
		if (jobj.containsKey("username")) {
			mUserName = jobj.getString("username");
		}
		
		if (jobj.containsKey("userpic")) {
			mUserPic = jobj.getString("userpic");
		}
		
		if (jobj.containsKey("userdesc")) {
			mUserDesc = jobj.getString("userdesc");
		}
		
		if (jobj.containsKey("diyringstatus")) {
			mIsDiyRingUser = ("1".equals(jobj.getString("diyringstatus")));
		}
		
		if (jobj.containsKey("isuserlike")) {
			mIsUserLiked = ("1".equals(jobj.getString("isuserlike")));
		}
		
		if (jobj.containsKey("workcount")) {
			mWorkCount = jobj.getString("workcount");
		}
		
		if (jobj.containsKey("fanscount")) {
			mFansCount = jobj.getString("fanscount");
		}
		
		if (jobj.containsKey("sex")) {
			mSex = jobj.getString("sex");
		}
		
		if (jobj.containsKey("sign")) {
			mSign = jobj.getString("sign");
		}
		
		if (jobj.containsKey("usextid")) {
			mUserExtId = jobj.getString("usextid");
		}
		
		if (jobj.containsKey("talentdesc")) {
			mTalentdesc = jobj.getString("talentdesc");
		}
	}
	
	/**
	 * Maps only the id, head picture and nickname. Account and account type are set explicitly to
	 * null because the author data carries neither.
	 */
	public BindInfo toBindInfo() {
		BindInfo result = new BindInfo();
		result.mId = mUserId;
		result.mAccount = null;
		result.mAccType = null;
		result.mHeadPicUrl = mUserPic;
		result.mNickName = mUserName;
		return result;
	}
	
	/**
	 * Same mapping as toBindInfo, plus gender, signature and external id passed through the
	 * AccountInfo setters.
	 */
	public AccountInfo toAccountInfo() {
		AccountInfo result = new AccountInfo();
		result.mId = mUserId;
		result.mAccount = null;
		result.mAccType = null;
		result.mHeadPicUrl = mUserPic;
		result.mNickName = mUserName;
		result.setGender(mSex);
		result.setSign(mSign);
		result.setUserExtId(mUserExtId);
		return result;
	}
	
	/**
	 * Matches mSex against the value strings of Male and Female. Null or any other value falls
	 * back to Gender.None.
	 */
	public ViewHelper.Gender getGender() {
		ViewHelper.Gender type = ViewHelper.Gender.None;
		if (ViewHelper.Gender.Male.value.equals(mSex)) {
			type = ViewHelper.Gender.Male;
		} else if (ViewHelper.Gender.Female.value.equals(mSex)) {
			type = ViewHelper.Gender.Female;
		}
		return type;
	}
	
	public void setGender(String gender) {
		mSex = gender;
	}
	
	public String getSign() {
		return mSign;
	}

	public void setSign(String Sign) {
		mSign = Sign;
	}
	
	/**
	 * Reads from the parser's current event forward, so it must be called positioned at or before
	 * the author's fields. Events without a name, such as text, are skipped. Each recognised start
	 * tag is consumed through XmlUtils.readText. Tags it does not recognise are stepped over, but
	 * their children are still examined. The loop ends at the first end tag whose name equals
	 * endTag ignoring case, or at end of document. That end tag is left as the current event for
	 * the caller.
	 */
	public static final AuthorItem parse(XmlPullParser parser, String endTag)
			throws IOException, XmlPullParserException {
		AuthorItem author = new AuthorItem();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (name == null) {
				event = parser.next();
				continue;
			}
			
			if (event == XmlPullParser.START_TAG) {
				if ("userid".equalsIgnoreCase(name)) {
					author.mUserId = XmlUtils.readText(parser, name);
				} else if ("usertype".equalsIgnoreCase(name)) {
					author.mUserType = XmlUtils.readText(parser, name);
				} else if ("username".equalsIgnoreCase(name)) {
					author.mUserName = XmlUtils.readText(parser, name);
				} else if ("userpic".equalsIgnoreCase(name)) {
					author.mUserPic = XmlUtils.readText(parser, name);
				} else if ("userdesc".equalsIgnoreCase(name)) {
					author.mUserDesc = XmlUtils.readText(parser, name);
				} else if ("isuserlike".equalsIgnoreCase(name)) {
					String temp = XmlUtils.readText(parser, name);
					author.mIsUserLiked = ("1".equals(temp));
				} else if ("diyringstatus".equalsIgnoreCase(name)) {
					String temp = XmlUtils.readText(parser, name);
					author.mIsDiyRingUser = ("1".equalsIgnoreCase(temp));
				} else if ("workcount".equalsIgnoreCase(name)) {
					author.mWorkCount = XmlUtils.readText(parser, name);
				} else if ("fanscount".equalsIgnoreCase(name)) {
					author.mFansCount = XmlUtils.readText(parser, name);
				} else if ("sex".equalsIgnoreCase(name)) {
					author.mSex = XmlUtils.readText(parser, name);
				} else if ("sign".equalsIgnoreCase(name)) {
					author.mSign = XmlUtils.readText(parser, name);
				} else if ("usextid".equalsIgnoreCase(name)) {
					author.mUserExtId = XmlUtils.readText(parser, name);
				} else if ("talentdesc".equalsIgnoreCase(name)) {
					author.mTalentdesc = XmlUtils.readText(parser, name);
				} 
			} else if (event == XmlPullParser.END_TAG) {
				if (endTag.equalsIgnoreCase(name)) {
					break;
				}
			}

			event = parser.next();
		}

		return author;
	}

	/**
	 * Type "0", type "3" (admin) and an empty type all count as normal. For example, "1" gives
	 * false here and true in isExculsiveAuthor, while an unlisted value such as "2" is neither.
	 */
	public boolean isNormalAuthor() {
		return (USERTYPE_NORMAL.equals(mUserType) 
				|| USERTYPE_ADMIN.equals(mUserType) 
				|| StringUtils.isEmpty(mUserType));
	}
	
	public boolean isExculsiveAuthor() {
		return USERTYPE_EXCLUSIVE.equals(mUserType);
	}
}
