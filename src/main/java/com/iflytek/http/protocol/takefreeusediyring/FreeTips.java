/*
 * Reads free-use or subscription tip data from XML and classifies it. parse walks a pull parser
 * from its current event, fills fields from child tags matched ignoring case, and stops at the
 * given end tag. The is* methods then classify the tip by the tip type and free type strings.
 */
package com.iflytek.http.protocol.takefreeusediyring;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.iflytek.xml.XmlUtils;

/**
 * 普通免费用户开通提示或连续包免费支付次数提示
 */
public class FreeTips implements Serializable
{
	private static final long serialVersionUID = 6225692382977673620L;
	
	public static final String FREETYPE_SHORT = "3";

	public static final String FREETYPE_NORMAL = "1";

	public static final String TYPE_TAKE = "1";

	public static final String TYPE_EXPIRE = "2";
	
	public String mFeeTip; // 包月应用

	public String mUserType; // 用户类型
	
	public String mUseTime;

	public String mTipType;
	
	public String mActId;

	public String mFreeType;

	/**
	 * 连续包月领取后出现的领取成功的提示
	 * @return
	 */
	public boolean isTake()
	{
		// True only when mActId is non-null and mTipType is "1"; a take tip without an act id
		// counts as not taken.
		return !(mActId == null || !TYPE_TAKE.equals(mTipType));
	}

	/*
	 * 提示即将过期
	 */
	public boolean isExpire()
	{
		return TYPE_EXPIRE.equals(mTipType);
	}

	public boolean isNormalFree()
	{
		return FREETYPE_NORMAL.equals(mFreeType);
	}

	public boolean isShortFree()
	{
		return FREETYPE_SHORT.equals(mFreeType);
	}

	/**
	 * Starts at the parser's current event, so the caller must position the parser at or inside
	 * the element. Unknown tags are skipped, and a repeated tag overwrites the earlier value. It
	 * returns at the first END_TAG whose name equals endTag ignoring case, leaving the parser on
	 * that tag; if there is none, it reads to the end of the document and returns whatever was
	 * filled.
	 */
	public static final FreeTips parse(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException
	{
		FreeTips tips = new FreeTips();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			// Text events have no name, so this check skips them and moves to the next event.
			String name = parser.getName();
			if (name != null)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if ("tiptype".equalsIgnoreCase(name))
					{
						tips.mTipType = XmlUtils.readText(parser, name);
					}
					else if ("actid".equalsIgnoreCase(name))
					{
						tips.mActId = XmlUtils.readText(parser, name);
					}
					else if ("usertype".equalsIgnoreCase(name))
					{
						tips.mUserType = XmlUtils.readText(parser, name);
					}
					else if ("usetime".equalsIgnoreCase(name))
					{
						tips.mUseTime = XmlUtils.readText(parser, name);
					}
					else if ("feetip".equalsIgnoreCase(name))
					{
						tips.mFeeTip = XmlUtils.readText(parser, name);
					}
					else if ("freetype".equalsIgnoreCase(name))
					{
						tips.mFreeType = XmlUtils.readText(parser, name);
					}
				}
				else if (eventType == XmlPullParser.END_TAG && endTag.equalsIgnoreCase(name))
				{
					return tips;
				}
			}
			eventType = parser.next();
		}
		return tips;
	}
}
