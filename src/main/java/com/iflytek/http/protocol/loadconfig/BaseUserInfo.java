/*
 * Holds one community user's profile, filled from an XML pull-parser stream by the static parse
 * method and read through getters and display helpers. parse copies the text of known child tags
 * into fields until it reaches the closing tag it was told to stop at. The display helpers prefer
 * a non-blank nickname and otherwise fall back to a masked caller, which can be null.
 */
package com.iflytek.http.protocol.loadconfig;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.iflytek.xml.XmlUtils;

/**
 * 回铃音社区中，用户信息
 */
public class BaseUserInfo implements Serializable{

	public String mCaller;
	public String mNickName;
	public String mLevel;
	public String mLevelDesc;
	public String mIconUrl;

	/**
	 * Only setUserIcon and getUserIcon touch this bitmap; parse and the copy constructor leave it
	 * null.
	 */
	private Bitmap mUserIcon = null;
	public String mYouTuNo;
	public String mYouTuType;

	public BaseUserInfo() {
	}

	/**
	 * Copies only the caller, nickname, level, level description and icon URL; the bitmap and the
	 * two YouTu fields keep their defaults.
	 */
	public BaseUserInfo(BaseUserInfo baseinfo) {
		this.mCaller = baseinfo.mCaller;
		this.mNickName = baseinfo.mNickName;
		this.mLevel = baseinfo.mLevel;
		this.mLevelDesc = baseinfo.mLevelDesc;
		this.mIconUrl = baseinfo.mIconUrl;
	}

	/**
	 * True only when info is non-null, this object has both a YouTu number and a caller, the YouTu
	 * numbers match ignoring case, and the callers match exactly.
	 */
	public boolean isTheSameForYouTu(BaseUserInfo info) {
		if (info != null && mYouTuNo != null && mCaller != null && mYouTuNo.equalsIgnoreCase(info.mYouTuNo)
				&& mCaller.equals(info.mCaller)) {
			return true;
		}
		return false;
	}

	public void setUserIcon(Bitmap icon) {
		this.mUserIcon = icon;
	}

	public Bitmap getUserIcon() {
		return this.mUserIcon;
	}

	public void setCaller(String caller) {
		this.mCaller = caller;
	}

	public String getCaller() {
		return this.mCaller;
	}

	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	public String getNickName() {
		return this.mNickName;
	}
	
	public boolean hasNickName() {
		// A nickname made only of whitespace counts as absent.
		return mNickName == null || mNickName.trim().length() <= 0 ? false : true;
	}

	public void setLevel(String level) {
		this.mLevel = level;
	}

	public String getLevel() {
		return this.mLevel;
	}

	public void setLevelDesc(String levelDesc) {
		this.mLevelDesc = levelDesc;
	}

	public String getLevelDesc() {
		return this.mLevelDesc;
	}

	public void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	public String getIconUrl() {
		return this.mIconUrl;
	}
	
	/**
	 * Returns the nickname untrimmed when it has non-blank content, otherwise the masked caller,
	 * which may be null.
	 */
	public String getDisPlayAuthor() {
	    String author = null;
		if(mNickName != null && !"".equals(mNickName.trim())) {
			author = mNickName;
		} else {
			author = getDisPlayCaller();
		}
		return author;
	}
	
	public String getDisPlayCaller() {
		String caller = null;
		if(mCaller != null) {
			caller = mCaller.trim();
			// Only an 11-character trimmed caller is shown, with its middle four characters
			// masked, e.g. "12345678901" becomes "123****8901"; any other length yields null.
			if(caller.length() == 11) {
				caller = caller.substring(0, 3) + "****" + caller.substring(7);
			} else {
				caller = null;
			}
		}
		return caller;
	}

	public static final BaseUserInfo parse(XmlPullParser parser, String outTag) throws IOException, XmlPullParserException {
		BaseUserInfo info = new BaseUserInfo();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tag = parser.getName();
			// Events without a name, such as text, are skipped so that only tags are examined.
			if (tag == null) {
				eventType = parser.next();
				continue;
			}
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("caller".equalsIgnoreCase(tag)) {
					info.setCaller(XmlUtils.readText(parser, tag));
				} else if ("nickname".equalsIgnoreCase(tag)) {
					info.setNickName(XmlUtils.readText(parser, tag));
				} else if ("level".equalsIgnoreCase(tag)) {
					info.setLevel(XmlUtils.readText(parser, tag));
				} else if ("leveldesc".equalsIgnoreCase(tag)) {
					info.setLevelDesc(XmlUtils.readText(parser, tag));
				} else if ("picurl".equalsIgnoreCase(tag)) {
					info.setIconUrl(XmlUtils.readText(parser, tag));
				} else if ("youtuno".equalsIgnoreCase(tag)) {
					info.mYouTuNo = XmlUtils.readText(parser, tag);
				} else if ("yoututype".equalsIgnoreCase(tag)) {
					info.mYouTuType = XmlUtils.readText(parser, tag);
				}
				break;
			case XmlPullParser.END_TAG:
				// With no outTag, the element "baseuserinfo" closes the record; unknown child tags
				// are ignored, and if no closing tag matches, the loop runs to the end of the
				// document.
				if ((outTag == null && "baseuserinfo".equalsIgnoreCase(tag)) || (outTag != null && outTag.equalsIgnoreCase(tag))) {
					return info;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return info;
	}
	
}
