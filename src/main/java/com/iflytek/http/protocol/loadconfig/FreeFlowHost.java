/*
 * Holds one old-host/new-host pair used for free-flow host replacement. It is built either from a
 * JSON object or by reading XML up to a given end tag.
 */
package com.iflytek.http.protocol.loadconfig;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 免流量替换域名的实体类
 * 
 */
public class FreeFlowHost implements Serializable {
	private static final long serialVersionUID = -6865349696302989544L;
	public String mOldHost;
	public String mNewHost;

	public FreeFlowHost() {
	}
	
	public FreeFlowHost(final JSONObject json) {
		// Keys missing from the JSON leave the matching field null.
		if (json.containsKey("oldhost")) {
			this.mOldHost = json.getString("oldhost");
		}
		if (json.containsKey("newhost")) {
			this.mNewHost = json.getString("newhost");
		}
	}

	public static final FreeFlowHost parse(XmlPullParser parser,
			String endTagName) throws IOException, XmlPullParserException {
		FreeFlowHost fi = new FreeFlowHost();

		// Scans from the parser's current event and skips nameless events such as text. The end
		// tag matching endTagName (case-insensitive) returns the pair and leaves the parser on
		// that tag; reaching the document end returns whatever was read.
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
				.next()) {
			String tagName = parser.getName();
			if (tagName == null) {
				continue;
			}

			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("oldhost".equalsIgnoreCase(tagName)) {
					fi.mOldHost = XmlUtils.readText(parser, tagName);
				} else if ("newhost".equalsIgnoreCase(tagName)) {
					fi.mNewHost = XmlUtils.readText(parser, tagName);
				}
				break;
			case XmlPullParser.END_TAG:
				if (endTagName.equalsIgnoreCase(tagName)) {
					return fi;
				}
				break;
			default:
				// Do nothing
			}
		}

		return fi;
	}
}
