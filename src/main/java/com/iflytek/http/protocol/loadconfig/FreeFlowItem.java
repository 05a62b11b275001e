/*
 * Builds one free-flow entry (a flow type, several host URLs and a list of file hosts) either from
 * a pull-parser stream or from a JSON object. Both paths fill the same public fields. A field
 * stays null, or the host list stays empty, when its element or key is absent. File-host children
 * are handed to FreeFlowHost to build.
 */
package com.iflytek.http.protocol.loadconfig;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeFlowItem implements Serializable {
    private static final long serialVersionUID = 3753921378826653213L;
    public static String FLOW_TYPE_MOBILE = "mobile";
    public static String FLOW_TYPE_MOBILE_WAP = "mobilewap";
    public static String FLOW_TYPE_UNICOM = "unicom";
    public static String FLOW_TYPE_UNICOM_WAP = "unicomwap";
    public static String FLOW_TYPE_TELCOM = "telcom";
    public static String FLOW_TYPE_TELCOM_WAP = "telcomwap";

    public String mFlowType;
    public String mHostUrl;
    public ArrayList<FreeFlowHost> mHostsList = new ArrayList<>();
    public String mNewHostUrl;
    public String mOldHostUrl;

    public FreeFlowItem() {
    }

    /**
     * Walks parser events from the current position, reading the text of each known child tag and
     * ignoring other tags. It returns at the end tag whose name matches name case-insensitively,
     * or returns what it has built if the document ends first.
     */
    public static final FreeFlowItem parse(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        FreeFlowItem freeFlowItem = new FreeFlowItem();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String name2 = parser.getName();
            if (name2 != null) {
                if (type == XmlPullParser.START_TAG) {
                    if ("flowtype".equalsIgnoreCase(name2)) {
                        freeFlowItem.mFlowType = XmlUtils.readText(parser, name2);
                    } else if ("hosturl".equalsIgnoreCase(name2)) {
                        freeFlowItem.mHostUrl = XmlUtils.readText(parser, name2);
                    } else if ("oldhost".equalsIgnoreCase(name2)) {
                        freeFlowItem.mOldHostUrl = XmlUtils.readText(parser, name2);
                    } else if ("newhost".equalsIgnoreCase(name2)) {
                        freeFlowItem.mNewHostUrl = XmlUtils.readText(parser, name2);
                    } else if ("filehost".equalsIgnoreCase(name2)) {
                        // Each filehost element appends one host, so repeated elements accumulate
                        // in document order.
                        freeFlowItem.mHostsList.add(FreeFlowHost.parse(parser, name2));
                    }
                } else if (type == XmlPullParser.END_TAG && name.equalsIgnoreCase(name2)) {
                    return freeFlowItem;
                }

            }
            // The parser advances only after the current event is handled, so the item's own start
            // tag is examined first; it matches no child name and is skipped.
            type = parser.next();
        }
        return freeFlowItem;
    }

    /**
     * Copies only the keys present. A filehost array is walked in order and null entries are
     * skipped; an element that is not a JSON object fails the cast with ClassCastException.
     */
    public FreeFlowItem(JSONObject json) {
        if (json.containsKey("flowtype")) {
            mFlowType = json.getString("flowtype");
        }
        if (json.containsKey("hosturl")) {
            mHostUrl = json.getString("hosturl");
        }
        if (json.containsKey("filehost")) {
            JSONArray array = json.getJSONArray("filehost");
            if (array != null) {
                Iterator localIteratorForJsonObj = array.iterator();
                while (localIteratorForJsonObj.hasNext()) {
                    JSONObject obj = (JSONObject) localIteratorForJsonObj.next();
                    if (obj != null) {
                        mHostsList.add(new FreeFlowHost(obj));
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

}
