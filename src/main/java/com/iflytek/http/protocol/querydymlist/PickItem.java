/*
 * Holds one pick entry's theme and edit ids and names, filled by a pull parser that reads events
 * until a named closing tag.
 */
package com.iflytek.http.protocol.querydymlist;

import java.io.IOException;
import java.io.Serializable;

import com.iflytek.xml.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 精彩内容子项
 * 
 */
public class PickItem implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String mThemeId;
    public String mThemeName;
    public String mEditId;
    public String mEditName;

    @SuppressWarnings("unused")
    public static final PickItem parse(XmlPullParser parser,
            String endTag) throws IOException, XmlPullParserException {
    	PickItem item = new PickItem();
        // Starts from the parser's current event without advancing first, so the caller can pass
        // the parser while it sits on the item's opening tag.
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
        	// Text events have no name and go straight to next(); unknown tags are skipped, so
        	// their fields stay null.
        	String text = parser.getName();
            if (text != null) {
                if (type == XmlPullParser.START_TAG) {

                    if ("themeid".equalsIgnoreCase(text)) {
                        item.mThemeId = XmlUtils.readText(parser, text);
                    } else if ("themename".equalsIgnoreCase(text)) {
                        item.mThemeName = XmlUtils.readText(parser, text);
                    } else if ("editid".equalsIgnoreCase(text)) {
                        item.mEditId = XmlUtils.readText(parser, text);
                    } else if ("editname".equalsIgnoreCase(text)) {
                        item.mEditName = XmlUtils.readText(parser, text);
                    } 
                } else if (type == XmlPullParser.END_TAG) {
                    // Matching ignores case, and endTag must be non-null once any end tag is
                    // reached; if it never appears, the loop runs to END_DOCUMENT and returns what
                    // was read.
                    if (endTag.equalsIgnoreCase(text)) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return item;
    }
}
