/*
 * Reads one sound category from an XML pull parser, copying id, title, picurl and total into
 * fields and stopping at the closing tag of the enclosing item element.
 */
package com.iflytek.http.protocol.querysoundcategory;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mId;
    public String mTitle;
    public int mTotal;
    public String mPicUrl;

    /**
     * Starts at the parser's current event and advances with next(); tag names match
     * case-insensitively, unknown tags are passed over, and total goes through Integer.parseInt,
     * which throws NumberFormatException on non-numeric text.
     */
    public static final SoundCategory parse(XmlPullParser parser,
            String itemName) throws IOException, XmlPullParserException {
        SoundCategory item = new SoundCategory();

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();

            if (nodeName != null) {
                if (type == XmlPullParser.START_TAG) {
                    if ("id".equalsIgnoreCase(nodeName)) {
                        item.mId = com.iflytek.xml.XmlUtils.readText(parser, nodeName);
                    } else if ("title".equalsIgnoreCase(nodeName)) {
                        item.mTitle = com.iflytek.xml.XmlUtils.readText(parser,
                                nodeName);
                    }else if ("picurl".equalsIgnoreCase(nodeName)) {
                        item.mPicUrl = com.iflytek.xml.XmlUtils.readText(parser,
                                nodeName);
                    } else if ("total".equalsIgnoreCase(nodeName)) {
                        item.mTotal = Integer.parseInt(com.iflytek.xml.XmlUtils
                                .readText(parser, nodeName));
                    }
                } else {
                    // Returns once the END_TAG named itemName is seen, leaving the parser on that
                    // tag; other end tags are skipped.
                    if (type == XmlPullParser.END_TAG
                            && itemName.equalsIgnoreCase(nodeName)) {
                        return item;
                    }
                }
            }

            type = parser.next();
        }
        // Reaching END_DOCUMENT without that end tag still returns the partly filled item.
        return item;
    }

}
