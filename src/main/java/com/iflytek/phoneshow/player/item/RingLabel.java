/*
 * A serializable ring tag with an id, a title and a count kept as text. parse fills a tag from XML
 * pull events, formatText renders the title with a display form of the count, and increse adds to
 * the count in place.
 */
package com.iflytek.phoneshow.player.item;

import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RingLabel implements Serializable {
	private static final long serialVersionUID = -2917042122403460476L;

	public String mId;

	public String mTitle;

	public String mCount;

	public RingLabel() {
	}

	/**
	 * Copies the three string references; label must not be null.
	 */
	public RingLabel(RingLabel label) {
		this.mId = label.mId;
		this.mTitle = label.mTitle;
		this.mCount = label.mCount;
	}

	public RingLabel(String id, String title, String count) {
		this.mId = id;
		this.mTitle = title;
		this.mCount = count;
	}

	public CharSequence formatText() {
		return mTitle + "(" + FriendsDymInfo.getDisPlayCount(mCount) + ")";
	}

	/**
	 * A null or non-numeric count is treated as 0: "5" plus 3 gives "8", and "abc" plus 2 gives
	 * "2".
	 */
	public void increse(int count) {
		int total = 0;
		try {
			total = Integer.parseInt(mCount);
		} catch (Exception e) {}
		this.mCount = String.valueOf(total + count);
	}

	/**
	 * Reads from the parser's current event until the closing tag named currentTag, compared
	 * without case; unrecognised child tags are skipped. If the document ends first, the partly
	 * filled tag is returned.
	 */
	public final static RingLabel parse(XmlPullParser parser,
			String currentTag) throws IOException, XmlPullParserException {
		RingLabel label = new RingLabel();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			// Text events have no name and are skipped here.
			if (name != null) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("id".equalsIgnoreCase(name)) {
						label.mId = XmlResourceParserHelper.getTextValue(
								parser, name);
					} else if ("title".equalsIgnoreCase(name)) {
						label.mTitle = XmlResourceParserHelper.getTextValue(
								parser, name);
					} else if ("count".equalsIgnoreCase(name)) {
						label.mCount = XmlResourceParserHelper.getTextValue(
								parser, name);
					}
					break;
				case XmlPullParser.END_TAG:
					if (currentTag.equalsIgnoreCase(name)) {
						return label;
					}
				}
			}
			eventType = parser.next();
		}
		return label;
	}
}
