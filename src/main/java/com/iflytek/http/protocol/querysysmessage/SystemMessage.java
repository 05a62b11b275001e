/*
 * Reads one system message from XML. parse walks pull-parser events, copying the id, content, time
 * and type text, and hands a bindinfo element to BindInfo.parse. getAuthorUrl exposes the head
 * picture URL of that BindInfo, or null when there is none.
 */
package com.iflytek.http.protocol.querysysmessage;

import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SystemMessage implements Serializable {

	public String mId;

	public String mContent;

	public String mTime;

	public BindInfo mBindInfo;

	public String mType;

	public String getAuthorUrl() {
		return mBindInfo != null ? mBindInfo.mHeadPicUrl : null;
	}

	public static final SystemMessage parse(XmlPullParser xmlParser,
			String endTagName) throws IOException, XmlPullParserException {
		SystemMessage item = new SystemMessage();
		int eventType = xmlParser.getEventType();

		String name = null;
		// Stops at the closing tag matching endTagName case-insensitively, or at the document end,
		// and leaves the parser on that end tag. Children of unrecognised elements are also
		// visited, so a nested tag with a field's name is read into that field.
		while ((eventType != XmlPullParser.END_DOCUMENT)) {
			name = xmlParser.getName();
			if (name != null) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("id".equalsIgnoreCase(name)) {
						item.mId = XmlUtils.readText(xmlParser, name);
					} else if ("content".equalsIgnoreCase(name)) {
						item.mContent = XmlUtils.readText(xmlParser, name);
					} else if ("time".equalsIgnoreCase(name)) {
						item.mTime = XmlUtils.readText(xmlParser, name);
					} else if ("bindinfo".equalsIgnoreCase(name)) {
						item.mBindInfo = BindInfo.parse(xmlParser, name);
					} else if ("type".equalsIgnoreCase(name)) {
						item.mType = XmlUtils.readText(xmlParser, name);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (endTagName.equalsIgnoreCase(name)) {
						break;
					}
				}
			}

			eventType = xmlParser.next();
		}

		return item;
	}

}
