/*
 * Holds one example record and fills it from an XML pull parser.
 */
package com.iflytek.http.protocol.queryrecordexamples;

import java.io.IOException;
import java.io.Serializable;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Record implements Serializable {
	private static final long serialVersionUID = 9116327634567229055L;

	public String mId;// 留言id
	public String mTitle;// 标签
	public String mAudioUrl;// 录音文件的url
	public String mContent;// 留言内容

	public Record() {
	}

	/**
	 * Reads forward from the parser's current event and fills id, title, audiourl and content from
	 * matching start tags, with names compared ignoring case. It returns at the first record end
	 * tag, leaving the parser on that tag, or at document end. Events without a name are skipped.
	 * Other tags are ignored, but their child tags are still scanned.
	 */
	public static Record parserRecord(XmlPullParser parser) throws IOException, XmlPullParserException {
		Record record = new Record();
		int eventType = parser.getEventType();
		String name = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			name = parser.getName();
			if (name == null) {
				eventType = parser.next();
				continue;
			}
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("id".equalsIgnoreCase(name)) {
					record.mId = XmlUtils.readText(parser, name);
				} else if ("title".equalsIgnoreCase(name)) {
					record.mTitle = XmlUtils.readText(parser, name);
				} else if ("audiourl".equalsIgnoreCase(name)) {
					record.mAudioUrl = XmlUtils.readText(parser, name);
				} else if ("content".equalsIgnoreCase(name)) {
					record.mContent = XmlUtils.readText(parser, name);
				}				
				break;
			case XmlPullParser.END_TAG:
				if ("record".equalsIgnoreCase(name)) {
					return record;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return record;
	}
}
