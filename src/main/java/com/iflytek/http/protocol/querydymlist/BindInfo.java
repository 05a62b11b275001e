/*
 * Holds one login of a user: its id, account string, nickname, picture URL, account type code and
 * user type. Instances are built from a JSON object or from an XML stream through parse. The is*
 * methods classify a login by comparing mAccType with the ACCTYPE codes. AccountInfo extends this
 * class for the primary login and keeps further instances in its bind list.
 */
package com.iflytek.http.protocol.querydymlist;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindInfo implements Serializable {

	private static final long serialVersionUID = -3095287162387505014L;
	/** 1、手机号 */
	public static final String ACCTYPE_PHONE = "1";
	/** 2、腾讯微博 */
	public static final String ACCTYPE_TENCENTWEIBO = "2";
	/** 3、新浪微博 */
	public static final String ACCTYPE_SINAWEIBO = "3";
	/** 4、qq */
	public static final String ACCTYPE_QQ = "4";
	/** 5、微信 */
	public static final String ACCTYPE_WX = "5";
	/** 6、小米 */
	public static final String ACCTYPE_XIAOMI = "6";

	/**
	 * 用户ID
	 */
	public String mId;

	/**
	 * 账号
	 */
	public String mAccount;

	/**
	 * 昵称
	 */
	public String mNickName;

	/**
	 * 头像的URL
	 */
	public String mHeadPicUrl;

	/**
	 * 账号类型1、手机号 2、腾讯微博 3、新浪微博 4、qq 5、微信
	 */
	public String mAccType;

	/** 用户类型，1是读家账号 */
	public String mUserType;

	/**
	 * 判断是否是读家账号
	 */
	public boolean isDuJiaAccount() {
		// True only for exactly "1"; null or any other text gives false.
		return "1".equals(mUserType);
	}

	/**
	 * 获取昵称
	 */
	public String formatNickName() {
		return mNickName;
	}

	/**
	 * 判断是否是腾讯微博账号
	 */
	public boolean isTencent() {
		// The comparison calls equals on the constant, so a null mAccType makes every is* check
		// return false instead of throwing.
		return ACCTYPE_TENCENTWEIBO.equals(mAccType);
	}

	/**
	 * 判断是否是新浪微博
	 */
	public boolean isSina() {
		return ACCTYPE_SINAWEIBO.equals(mAccType);
	}

	/**
	 * 判断是否是手机号码
	 */
	public boolean isPhoneNumber() {
		return ACCTYPE_PHONE.equals(mAccType);
	}

	/**
	 * 判断是否是QQ账号
	 */
	public boolean isQQ() {
		return ACCTYPE_QQ.equals(mAccType);
	}

	/**
	 * 判断是否是微信账号
	 */
	public boolean isWx() {
		return ACCTYPE_WX.equals(mAccType);
	}

	/**
	 * 判断是否是小米账号
	 */
	public boolean isXiaomi() {
		return ACCTYPE_XIAOMI.equals(mAccType);
	}

	/**
	 * Sets only the keys that are present; absent keys leave their fields null.
	 */
	public BindInfo(JSONObject object) {
		if(object.containsKey("id")){
			mId=object.getString("id");
		}
		if(object.containsKey("account")){
			mAccount=object.getString("account");
		}
		if(object.containsKey("nickname")){
			mNickName=object.getString("nickname");
		}
		if(object.containsKey("picurl")){
			mHeadPicUrl=object.getString("picurl");
		}
		if(object.containsKey("acctype")){
			mAccType=object.getString("acctype");
		}
		if(object.containsKey("usertype")){
			mUserType=object.getString("usertype");
		}
		
		
	}

	public BindInfo() {
	}

	public static BindInfo parse(XmlPullParser xmlParser, String endTagName)
			throws IOException, XmlPullParserException {
		String nodeName;
		int event = xmlParser.getEventType();
		final BindInfo info = new BindInfo();
		// Works like AccountInfo.parse: nameless events are skipped and unknown tags ignored, and
		// it returns at the closing endTagName tag or at END_DOCUMENT.
		while (event != XmlPullParser.END_DOCUMENT) {
			nodeName = xmlParser.getName();
			if (nodeName == null) {
				event = xmlParser.next();
				continue;
			}
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("id".equalsIgnoreCase(nodeName)) {
					info.mId = XmlUtils.readText(xmlParser, nodeName);
				} else if ("account".equalsIgnoreCase(nodeName)) {
					info.mAccount = XmlUtils.readText(xmlParser, nodeName);
				} else if ("nickname".equalsIgnoreCase(nodeName)) {
					info.mNickName = XmlUtils.readText(xmlParser, nodeName);
				} else if ("picurl".equalsIgnoreCase(nodeName)) {
					info.mHeadPicUrl = XmlUtils.readText(xmlParser, nodeName);
				} else if ("acctype".equalsIgnoreCase(nodeName)) {
					info.mAccType = XmlUtils.readText(xmlParser, nodeName);
				} else if ("usertype".equalsIgnoreCase(nodeName)) {
					info.mUserType = XmlUtils.readText(xmlParser, nodeName);
				}
				break;
			case XmlPullParser.END_TAG:
				if (endTagName.equalsIgnoreCase(nodeName)) {
					return info;
				}
				break;
			}
			event = xmlParser.next();
		}
		return info;
	}
}
