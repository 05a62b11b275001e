/*
 * Holds one application entry and builds it from XML pull-parser events.
 */
package com.iflytek.http.protocol.queryapplist;

import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用条目
 * 
 */
public class AppItem implements Serializable {
	private static final long serialVersionUID = 1L;

	// 应用ID
	public String mAppId;
	
	// 应用名称
	public String mAppName;
	
	// 应用介绍
	public String mAppDesc;
	
	// 应用图标
	public String mAppIcon;

	// 超链接
	public String mLinkUrl;
	
	/**
	 * Reads the known child tags case-insensitively from the current event onward and ignores any
	 * others. It returns at the end tag named parentTag, or at the end of the document. parentTag
	 * must be non-null, because equalsIgnoreCase is called on it at the first end tag. A field
	 * whose tag never appears stays null.
	 */
	public static final AppItem parse(XmlPullParser parser, String parentTag) throws IOException, XmlPullParserException {
		AppItem item = new AppItem();

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			// Text and other unnamed events carry no tag name and are stepped over.
			if (name == null) {
				eventType = parser.next();
				continue;
			}

			if (eventType == XmlPullParser.START_TAG) {
				if ("appid".equalsIgnoreCase(name)) {
					item.mAppId = XmlUtils.readText(parser, name);
				} else if ("appname".equalsIgnoreCase(name)) {
					item.mAppName = XmlUtils.readText(parser, name);
				} else if ("appdesc".equalsIgnoreCase(name)) {
					item.mAppDesc = XmlUtils.readText(parser, name);
				} else if ("appicon".equalsIgnoreCase(name)) {
					item.mAppIcon = XmlUtils.readText(parser, name);
				} else if ("linkurl".equalsIgnoreCase(name)) {
					item.mLinkUrl = XmlUtils.readText(parser, name);
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if (parentTag.equalsIgnoreCase(name)) {
					break;
				}
			}

			eventType = parser.next();
		}

		return item;
	}
}
