/*
 * One host rewrite pair: the old host to find in a URL and the new host to put in its place. It is
 * built from a JSON object or read from XML.
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeFlowHost implements Serializable {
	public String mOldHost;
	public String mNewHost;

	public FreeFlowHost() {
	}

	/**
	 * A missing key leaves the matching field null.
	 */
	public FreeFlowHost(JSONObject json) {
		if (json.containsKey("oldhost")) {
			mOldHost = json.getString("oldhost");
		}
		if (json.containsKey("newhost")) {
			mNewHost = json.getString("newhost");
		}
	}

	/**
	 * Reads from the parser's current event until the end tag named maxTag, taking oldhost and
	 * newhost text in any case. It returns on that end tag and leaves the parser there for the
	 * caller's loop to advance.
	 */
	public static final FreeFlowHost parse(XmlPullParser parser, String maxTag)
			throws IOException, XmlPullParserException {
		FreeFlowHost result = new FreeFlowHost();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String node = parser.getName();
			// Events without a name, such as text, are skipped before the switch.
			if (node == null) {
				event = parser.next();
				continue;
			}
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("oldhost".equalsIgnoreCase(node)) {
					result.mOldHost = XmlResourceParserHelper.getTextValue(
							parser, node);
				} else if ("newhost".equalsIgnoreCase(node)) {
					result.mNewHost = XmlResourceParserHelper.getTextValue(
							parser, node);
				}
				break;
			case XmlPullParser.END_TAG:
				if (maxTag.equalsIgnoreCase(node)) {
					return result;
				}
				break;
			}
			event = parser.next();
		}
		return result;
	}

	private static final long serialVersionUID = -6865349696302989544L;
}
