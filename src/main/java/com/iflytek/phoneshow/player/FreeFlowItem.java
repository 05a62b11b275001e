/*
 * A free-flow entry for one operator flow type: a replacement base host URL, old and new host
 * values, and a list of file-host rewrite pairs. It is built either from a JSON object or from XML
 * through parse, which hands each filehost block to FreeFlowHost.
 */
package com.iflytek.phoneshow.player;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeFlowItem implements Serializable {
	
	/**
	 * Compared against mFlowType, ignoring case, when choosing the entry for the device's
	 * operator.
	 */
	public static String FLOW_TYPE_MOBILE = "mobile";
	
	public static String FLOW_TYPE_MOBILE_WAP = "mobilewap";
	
	public static String FLOW_TYPE_UNICOM = "unicom";
	
	public static String FLOW_TYPE_UNICOM_WAP = "unicomwap";
	
	public static String FLOW_TYPE_TELCOM = "telcom";
	
	public static String FLOW_TYPE_TELCOM_WAP = "telcomwap";
	
	public String mFlowType;
	public String mHostUrl;
	public String mNewHostUrl;
	public String mOldHostUrl;
	/**
	 * Starts empty, so callers can read its size without a null check even when no hosts are
	 * given.
	 */
	public ArrayList<FreeFlowHost> mHostsList = new ArrayList<FreeFlowHost>();

	public FreeFlowItem() {

	}

	public FreeFlowItem(JSONObject json) {

		if (json.containsKey("flowtype")) {
			mFlowType = json.getString("flowtype");
		}
		if (json.containsKey("hosturl")) {
			mHostUrl = json.getString("hosturl");
		}
		// Each non-null element of the filehost array becomes one host pair, kept in array order.
		if (json.containsKey("filehost")) {
			JSONArray array = json.getJSONArray("filehost");
			if (array != null) {
				FreeFlowHost host = null;
				for (Object obj : array) {
					if (obj != null) {
						host = new FreeFlowHost((JSONObject) obj);
						mHostsList.add(host);
					}
				}
			}
		}
		if (json.containsKey("newhost")) {
			mNewHostUrl = json.getString("newhost");
		}
		if (json.containsKey("oldhost")) {
			mOldHostUrl = json.getString("oldhost");
		}
	}

	/**
	 * Reads from the current event up to the end tag named maxTag and returns there; if
	 * END_DOCUMENT comes first, it returns whatever was filled so far.
	 */
	public static final FreeFlowItem parse(XmlPullParser parser, String maxTag)
			throws IOException, XmlPullParserException {
		FreeFlowItem result = new FreeFlowItem();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String node = parser.getName();
			if (node == null) {
				event = parser.next();
				continue;
			}
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("flowtype".equalsIgnoreCase(node)) {
					result.mFlowType = XmlResourceParserHelper.getTextValue(
							parser, node);
				} else if ("hosturl".equalsIgnoreCase(node)) {
					result.mHostUrl = XmlResourceParserHelper.getTextValue(
							parser, node);
				} else if ("oldhost".equalsIgnoreCase(node)) {
					result.mOldHostUrl = XmlResourceParserHelper.getTextValue(
							parser, node);
				} else if ("newhost".equalsIgnoreCase(node)) {
					result.mNewHostUrl = XmlResourceParserHelper.getTextValue(
							parser, node);
				} else if ("filehost".equalsIgnoreCase(node)) {
					// FreeFlowHost.parse shares this parser and consumes input up to the closing
					// filehost tag. As a result, oldhost and newhost inside a filehost fill the
					// host pair and not this item's own fields, and several blocks are appended in
					// document order.
					FreeFlowHost host = FreeFlowHost.parse(parser, node);
					result.mHostsList.add(host);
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

	private static final long serialVersionUID = 3753921378826653213L;
}
